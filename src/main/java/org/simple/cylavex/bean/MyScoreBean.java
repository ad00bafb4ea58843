/*
 * Mirrors a score response whose shape is shown in the field notes: a success flag, an error
 * string, an integral value and a qyresult that holds a list of qydata score entries. The fields
 * are public and also have accessors, so reading through either gives the same value. QYresult and
 * QYdata are non-static inner classes, so creating one with new needs an enclosing instance, e.g.
 * outer.new QYresult().
 */
package org.simple.cylavex.bean;

import java.util.List;

public class MyScoreBean {

    /**
     * qyresult : {"qydata":[{"score":3,"creattime":"2015/5/8 15:30:36","describe":"评价："}]}
     * error : 
     * success : true
     */

    public QYresult qyresult;
    public String error;
    public boolean success;


    public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    

	public QYresult getQyresult() {
        return qyresult;
    }

    public void setQyresult(QYresult qyresult) {
        this.qyresult = qyresult;
    }
    public String integral;
    public String getIntegral() {
 		return integral;
 	}

    public class QYresult {
        /**
         * score : 3
         * creattime : 2015/5/8 15:30:36
         * describe : 评价：
         */

        public List<QYdata> qydata;

      

		public List<QYdata> getQydata() {
            return qydata;
        }

        public void setQydata(List<QYdata> qydata) {
            this.qydata = qydata;
        }

        public class QYdata {
            private String score;
            private String creattime;
            private String describe;


            public void setCreattime(String creattime) {
                this.creattime = creattime;
            }

            /**
             * The setter and getter are named Described but read and write the field describe.
             */
            public void setDescribed(String described) {
                this.describe = described;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

			public String getCreattime() {
				return creattime;
			}

			public String getDescribed() {
				return describe;
			}
        
        }
    }
}
