/*
 * Stand-in for EasyPermissions 1.x's settings dialog: a dialog that explains a missing permission
 * and, on the positive button, opens the app's page in the system settings for a result, which comes
 * back to the fragment or activity that built it under the request code (16061 unless set).
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Context context;
    private final Fragment fragment;
    private final String title, rationale, positive, negative;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        context = builder.context;
        fragment = builder.fragment;
        requestCode = builder.requestCode;
        title = builder.title;
        rationale = builder.rationale;
        positive = builder.positive;
        negative = builder.negative;
    }

    /**
     * This stub builds and shows the AlertDialog in place, while EasyPermissions 1.x starts its
     * own holder activity, which shows the dialog.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        if (fragment != null) {
                            fragment.startActivityForResult(settings, requestCode);
                        } else {
                            ((Activity) context).startActivityForResult(settings, requestCode);
                        }
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private Fragment fragment;
        /**
         * Texts that are not set stay null in this stub, with no default title, rationale or OK
         * and Cancel labels as the library supplies, and AlertDialog then hides any button whose
         * text is null.
         */
        private String title, rationale, positive, negative;
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(Activity activity) {
            this.context = activity;
        }

        public Builder(Fragment fragment) {
            this.context = fragment.getActivity();
            this.fragment = fragment;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
