/*
 * Holds an authentication reply: success and error texts plus a nested QYResult with identity and
 * company fields. All fields are public and also have getters and setters, so either access path
 * reads the same value. Nothing is validated or converted, and every field is null until set.
 */
package org.simple.cylavex.bean;

/**
 * 获取认证
 */
public class AuthUserBean {

    /**
     * Both outcome fields are plain Strings, and no boolean or code is parsed from them here.
     */
    public String success;
    public String error;
    /**
     * Null until set; the nested object is held apart from the outer success and error strings.
     */
    public QYResult qyresult;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public QYResult getQyresult() {
        return qyresult;
    }

    public void setQyresult(QYResult qyresult) {
        this.qyresult = qyresult;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing AuthUserBean, as in
     * bean.new QYResult(). Each instance can also read that outer instance's fields.
     */
    public class QYResult {
        public String idauth;
        public String car_user_realy_name;
        public String car_user_realy_id;
        public String car_user_realy_positiveidcard;
        public String car_user_realy_negativeidentitycard;
        public String company_name;
        public String business_icense;
        /**
         * check is kept as a String like every other field here; its values are not interpreted in
         * this class.
         */
        public String check;


        public String getIdauth() {
            return idauth;
        }

        public void setIdauth(String idauth) {
            this.idauth = idauth;
        }

        public String getCar_user_realy_name() {
            return car_user_realy_name;
        }

        public void setCar_user_realy_name(String car_user_realy_name) {
            this.car_user_realy_name = car_user_realy_name;
        }

        public String getCar_user_realy_id() {
            return car_user_realy_id;
        }

        public void setCar_user_realy_id(String car_user_realy_id) {
            this.car_user_realy_id = car_user_realy_id;
        }

        public String getCar_user_realy_positiveidcard() {
            return car_user_realy_positiveidcard;
        }

        public void setCar_user_realy_positiveidcard(String car_user_realy_positiveidcard) {
            this.car_user_realy_positiveidcard = car_user_realy_positiveidcard;
        }

        public String getCar_user_realy_negativeidentitycard() {
            return car_user_realy_negativeidentitycard;
        }

        public void setCar_user_realy_negativeidentitycard(String car_user_realy_negativeidentitycard) {
            this.car_user_realy_negativeidentitycard = car_user_realy_negativeidentitycard;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getBusiness_icense() {
            return business_icense;
        }

        public void setBusiness_icense(String business_icense) {
            this.business_icense = business_icense;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }
    }


}
