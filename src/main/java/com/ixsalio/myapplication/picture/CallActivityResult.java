/*
 * Callback that receives an activity result passed on by the host.
 */
package com.ixsalio.myapplication.picture;

import android.content.Intent;

public interface CallActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
