/*
 * The outer class has no members of its own and serves only to group the nested Sec bean.
 */
package com.belvaren.modle.forum;

/**
 * Forum data. Sec is one forum section as the section list shows it.
 */
public class Bean {

    /**
     * A forum section: its name and icon, and how many posts today, threads and posts it holds.
     */
    public static class Sec {

        private String name;
        /**
         * Today's posts, threads and posts are Strings rather than numbers. Any sum, comparison or
         * sort needs them parsed first, and that parse can fail on text that isn't numeric.
         */
        private String todayposts;
        private String threads;
        private String posts;
        private String icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTodayposts() {
            return todayposts;
        }

        public void setTodayposts(String todayposts) {
            this.todayposts = todayposts;
        }

        public String getThreads() {
            return threads;
        }

        public void setThreads(String threads) {
            this.threads = threads;
        }

        public String getPosts() {
            return posts;
        }

        public void setPosts(String posts) {
            this.posts = posts;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
