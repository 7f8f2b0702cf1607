/*
 * Receives push messages through the GCM base service. Registration stores the new id in
 * GeneralClass.registrationId_. Each message picks a target screen from its "flag" extra, wraps it
 * in a pending intent and posts a notification that shows the "message" extra.
 */
package com.cyravo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyravo.quiz.GeneralClass;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Push messages. The registration id goes to the server as device_id. A message carries "flag"
 * (GeneralClass.FLAG_*), "message" and, for a score update, "quiz_id"; each shows a notification
 * that opens the matching screen.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The id is kept in a static field for later requests to send; until a registration
		// arrives, whatever value was there before stays.
		GeneralClass.registrationId_ = registrationId;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Prefixing "" turns a missing flag into the text "null", so the comparisons below cannot
		// throw and such a message falls through to the splash screen.
		String flag = "" + intent.getStringExtra("flag");
		Intent open;
		if (flag.equalsIgnoreCase(GeneralClass.FLAG_score_update)) {
			open = new Intent(context, QuizScoreActivity.class);
			open.putExtra("QUIZ_ID", intent.getStringExtra("quiz_id"));
		} else if (flag.equalsIgnoreCase(GeneralClass.FLAG_quiz_invitation)) {
			open = new Intent(context, UserChallengesActivity.class);
		} else {
			open = new Intent(context, SplashScreen.class);
		}
		// The screen is started from a service context, which has no activity task, so NEW_TASK is
		// needed; CLEAR_TOP drops screens above an existing copy of the target.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From Android O a notification must name a channel; creating the "push" channel again on
		// every message is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		}
		builder.setSmallIcon(R.drawable.image_user_score_icon_rank).setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("message")).setContentIntent(pending).setAutoCancel(true);
		// The flag's hash is the notification id, so a new message with the same flag replaces the
		// earlier notification instead of stacking.
		manager.notify(flag.hashCode(), builder.build());
	}
}
