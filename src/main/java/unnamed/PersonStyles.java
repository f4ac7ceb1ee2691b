/*
 * Static helpers for the people, conversation style and action tags of message and call
 * notifications, each a thin wrapper over one android.app call. A caller gets a builder from
 * newPersonBuilder, adjusts it with prepareCaller or prepareSelf, builds it, and passes the self
 * Person to newMessagingStyle before adding messages or marking a group.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;

/** People, MessagingStyle and the semantic actions of message and call notifications. */
public final class PersonStyles {

    private PersonStyles() {}

    public static Person.Builder newPersonBuilder() {
        return new Person.Builder();
    }

    /**
     * Changes the builder in place and returns that same builder, so the call can be chained
     * before build().
     */
    public static Person.Builder prepareCaller(Person.Builder b) {
        return b.setImportant(true);
    }

    /**
     * Sets only the display name, replacing any name already on the builder with the fixed label.
     */
    public static Person.Builder prepareSelf(Person.Builder b) {
        return b.setName("You");
    }

    public static Notification.MessagingStyle newMessagingStyle(Person me) {
        return new Notification.MessagingStyle(me);
    }

    public static void markGroupConversation(Notification.MessagingStyle style) {
        style.setGroupConversation(true);
    }

    public static void addMessage(Notification.MessagingStyle style, CharSequence text, long time, Person person) {
        style.addMessage(text, time, person);
    }

    /**
     * Both tagging helpers change the action builder in place and return nothing.
     */
    public static void markReplyAction(Notification.Action.Builder b) {
        b.setSemanticAction(Notification.Action.SEMANTIC_ACTION_REPLY);
    }

    public static void markReadAction(Notification.Action.Builder b) {
        b.setSemanticAction(Notification.Action.SEMANTIC_ACTION_MARK_AS_READ);
    }
}
