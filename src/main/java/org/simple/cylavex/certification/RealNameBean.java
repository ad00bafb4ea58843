package org.simple.cylavex.certification;

/**
 * Reply of /gooduserinter/findAutonym.do: success, and result with the check state
 * (isCheck 1/2/0/-1), its text, the name, the id number and the two id card photos.
 */
public class RealNameBean {
    private boolean success;
    private Result result;

    public boolean isSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int isCheck;
        private String checkContent;
        private String oname;
        private String idnumber;
        private String sfzzm;
        private String sfzfm;

        public int getIsCheck() {
            return isCheck;
        }

        public String getCheckContent() {
            return checkContent;
        }

        public String getOname() {
            return oname;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getSfzzm() {
            return sfzzm;
        }

        public String getSfzfm() {
            return sfzfm;
        }
    }
}
