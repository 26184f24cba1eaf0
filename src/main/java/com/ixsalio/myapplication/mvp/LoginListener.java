/*
 * Callback a caller passes into each login request to hear the outcome.
 */
package com.ixsalio.myapplication.mvp;

import java.io.IOException;

public interface LoginListener {
    void loginSuccess();
    void onLoginFailed(IOException e);
}
