package com.talratra.print.label.entity.event;

/**
 * Posted when a login finishes; success swaps the template pager's login page for the user's cloud
 * templates.
 */
public class LoginEvent {
    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
