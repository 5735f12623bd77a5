// Stand-in for androidx core's NotificationCompat.Builder, under the shrunk letters the code calls; it hands on to
// the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		// setContentTitle, setContentText, setSubText
		public Builder c(CharSequence title) { builder.setContentTitle(title); return this; }
		public Builder b(CharSequence text) { builder.setContentText(text); return this; }
		public Builder d(CharSequence subText) { builder.setSubText(subText); return this; }
		// setContentIntent, setAutoCancel, setOngoing, setWhen, setSmallIcon
		public Builder a(PendingIntent intent) { builder.setContentIntent(intent); return this; }
		public Builder a(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
		public Builder c(boolean ongoing) { builder.setOngoing(ongoing); return this; }
		public Builder a(long when) { builder.setWhen(when); return this; }
		public Builder c(int icon) { builder.setSmallIcon(icon); return this; }

		public Builder setSound(Uri sound) { builder.setSound(sound); return this; }
		public Builder setLargeIcon(Bitmap icon) { builder.setLargeIcon(icon); return this; }

		// build
		public Notification a() {
			return builder.build();
		}
	}
}
