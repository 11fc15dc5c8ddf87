/*
 * Opens SignUpActivity in add-student mode for an existing parent, passing the customer id, parent
 * id and mobile number as extras; only the context argument is kept.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selbevex.ma3ak.R;

public class SignUpLauncher {

    Context context;

    public SignUpLauncher(Context context, Activity activity) {
        this.context = context;
    }


    public void launchSignUp(final long customer_id, final long parent_id, final String mobile) {


        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra("mobile", mobile);
        // Both ids are put as long extras, so the receiver must read them with getLongExtra.
        intent.putExtra("customerid", customer_id);
        intent.putExtra("parentid", parent_id);
        intent.putExtra("activity_mode", context.getString(R.string.add_student));
        intent.putExtra("isaddstudent", true);

        context.startActivity(intent);
    }


}
