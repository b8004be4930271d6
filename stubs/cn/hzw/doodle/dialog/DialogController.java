// Stand-in for Doodle (cn.hzw.doodle, JitPack only): DialogController.
// showInputTextDialog: the enter listener gets the text field, whose tag holds the entered text.
// showMsgDialog: a question with a cancel and an enter button.
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public class DialogController {

    public static void showInputTextDialog(Activity activity, String text, View.OnClickListener enter, View.OnClickListener cancel) {
        EditText edit = new EditText(activity);
        if (text != null) {
            edit.setText(text);
            edit.setSelection(text.length());
        }
        new AlertDialog.Builder(activity)
                .setView(edit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    edit.setTag(edit.getText().toString());
                    enter.onClick(edit);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (cancel != null) {
                        cancel.onClick(edit);
                    }
                })
                .show();
    }

    public static void showMsgDialog(Activity activity, String title, String message, String cancelText, String enterText,
                         View.OnClickListener enter, View.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, (dialog, which) -> click(cancel, dialog, which))
                .setPositiveButton(enterText, (dialog, which) -> click(enter, dialog, which))
                .show();
    }

    private static void click(View.OnClickListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(((AlertDialog) dialog).getButton(which));
        }
    }
}
