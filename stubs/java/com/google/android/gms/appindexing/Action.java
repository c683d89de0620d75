// Stand-in for App Indexing's user action (com.google.android.gms.appindexing.Action), returned by
// WelcomeActivity.getIndexApiAction(): what the user does (view) with which item, and its status.
package com.google.android.gms.appindexing;

public final class Action {
    public static final String TYPE_VIEW = "ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public Thing getObject() {
        return object;
    }

    public String getStatus() {
        return status;
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        public Action build() {
            return new Action(type, object, status);
        }
    }
}
