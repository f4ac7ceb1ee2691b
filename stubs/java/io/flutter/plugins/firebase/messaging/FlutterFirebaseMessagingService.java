// Stand-in for the Flutter Firebase messaging plugin's service; onMessageReceived (inherited) receives each message.
package io.flutter.plugins.firebase.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Overrides nothing, so each message reaches the empty inherited onMessageReceived, unlike the
 * plugin.
 */
public class FlutterFirebaseMessagingService extends FirebaseMessagingService {
}
