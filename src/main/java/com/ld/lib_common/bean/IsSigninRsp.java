/*
 * Holds a sign-in state, a points total, a day count and a list of reward entries.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class IsSigninRsp {

    /**
     * isSignin : -1
     * points : 40
     * days : 2
     * rewards : [{"property1":1,"property2":"1","property3":1},{"property1":2,"property2":"2","property3":1},{"property1":3,"property2":"3","property3":1},{"property1":4,"property2":"4","property3":1},{"property1":5,"property2":"5","property3":1},{"property1":6,"property2":"6","property3":1},{"property1":7,"property2":"7","property3":1},{"property1":10,"property2":"4","property3":4},{"property1":20,"property2":"2","property3":3},{"property1":30,"property2":"1","property3":2},{"property1":-1,"property2":"usercard","property3":-1}]
     */

    public int isSignin;
    public int points;
    public int days;
    public List<rewardsBean> rewards;

    /**
     * One reward entry. In the sample the last entry uses -1 in both int fields and a word in
     * property2 instead of a digit string, which is why property2 is a String.
     */
    public static class rewardsBean {
        /**
         * property1 : 1
         * property2 : 1
         * property3 : 1
         */

        public int property1;
        public String property2;
        public int property3;
    }
}
