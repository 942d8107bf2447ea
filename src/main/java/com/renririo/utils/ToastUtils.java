/*
 * Shows a message as a short toast; the string concatenation turns a null message into the text
 * "null".
 */
package com.renririo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String toastMessage){
        Toast.makeText(context, "" + toastMessage, Toast.LENGTH_SHORT).show();
    }

}
