package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's notification builder, which the app calls under short
 * names. It hands each call on to android.app.Notification.Builder.
 */
public class gf {

    public static class b {
        private final Notification.Builder builder;

        public b(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Sets the title. */
        public b a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the text. */
        public b b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sets the small icon. */
        public b a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the intent that a tap on the notification sends. */
        public b a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public b a(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
