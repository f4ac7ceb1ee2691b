/*
 * Routes callbacks from several interfaces through one object that holds an int kind and two
 * untyped references, primary and secondary, which each method casts to the types it needs. The
 * media methods store pending format updates per track type. On each batch of player events they
 * update playback sessions and queue error, network, track-format and state metrics on the
 * listener's executor. The channel handler serves three groups of calls: push preferences with
 * per-room AES-GCM sealing, location service and permission control, and a JSON job queue kept in
 * preferences under a lock. The smaller methods forward to event listeners, trace component
 * creation, drop finished token requests, record dropped events and score codecs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Trace;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Base64;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import ca.melrezo.spillty.LocationService;
import ca.melrezo.spillty.MainActivity;
import ca.melrezo.spillty.NotifyJobs;

import com.google.common.collect.UnmodifiableListIterator;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One object that serves as the callback for several interfaces. Only execute(), create() and
 * onMethodCall() branch on kind: onMethodCall handles kinds 1, 6 and everything else, execute()
 * handles 11 and everything else, and create() handles 0 and everything else. The other methods
 * ignore kind and assume primary and secondary hold the types they cast to.
 */
public final class MethodCallRouter implements ListenerSetEvent, MethodCallHandler, Consumer, CriticalSection, ScoreProvider, IterationFinishedEvent, ComponentFactory, Continuation, OnCompleteListener {
    /**
     * The branches use 11 for event deletion, 0 for traced component creation, and 1 and 6 for the
     * two channel handlers; any other value takes the default branch of whichever method runs.
     */
    public final int kind;
    /**
     * Its type depends on the callback that runs; create() and then() cast it to String, which the
     * second constructor's String parameter ensures.
     */
    public final Object primary;
    /**
     * Holds the collaborator paired with primary, such as the Component or version extractor in
     * create() and the SoundPlayer, MainActivity or JobsDoneCallback in onMethodCall().
     */
    public final Object secondary;

    /**
     * Stores the three values as given, with no checks, so a wrong pairing only shows up as a
     * ClassCastException in the callback that casts them.
     */
    public MethodCallRouter(int i, Object primary, Object secondary) {
        this.kind = i;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Stores the load's format as a pending update that the event-batch invoke later applies from
     * p, q or r. Track types 0 and 2 both land in p, 1 in q and 3 in r, and any other type is
     * dropped.
     */
    @Override
    public void invoke(Object obj) {
        EventTime eventTime = (EventTime) this.primary;
        MediaLoadData loadData = (MediaLoadData) this.secondary;
        MediaMetricsListener listener = (MediaMetricsListener) obj;
        listener.getClass();
        // Without a period id no session value can be taken from sessionManager.c, so nothing is
        // stored.
        MediaPeriodId periodId = eventTime.d;
        if (periodId != null) {
            Format format = loadData.trackFormat;
            format.getClass();
            // The reason t travels with the format and becomes the reason argument when the
            // event-batch invoke applies the update.
            int reason = loadData.t;
            DefaultPlaybackSessionManager sessionManager = listener.c;
            Timeline timeline = eventTime.b;
            periodId.getClass();
            // The third value comes from sessionManager.c for this timeline and period; the
            // event-batch invoke only consumes the update after listener.a returns true for it.
            PendingFormatUpdate pending = new PendingFormatUpdate(format, reason, sessionManager.c(timeline, periodId));
            int trackType = loadData.r;
            // Type 0 skips this block and reaches the assignment to p, the same as type 2.
            if (trackType != 0) {
                if (trackType == 1) {
                    listener.q = pending;
                    return;
                } else if (trackType != 2) {
                    if (trackType != 3) {
                        return;
                    }
                    listener.r = pending;
                    return;
                }
            }
            listener.p = pending;
        }
    }

    /**
     * Forwards the stored load data to the given listener together with the dispatcher's window
     * index and period id.
     */
    @Override
    public void accept(Object obj) {
        EventDispatcher target = (EventDispatcher) this.primary;
        ((MediaSourceEventListener) obj).g(target.windowIndex, target.mediaPeriodId, (MediaLoadData) this.secondary);
    }

    /**
     * Both branches work on the EventStoreGuard in primary and return null.
     */
    @Override
    public Object execute() {
        String str;
        Object obj = this.secondary;
        EventStoreGuard store = (EventStoreGuard) this.primary;
        switch (this.kind) {
            case 11:
                ArrayList list = (ArrayList) obj;
                SQLiteEventStore eventStore = store.eventStore;
                eventStore.getClass();
                // An empty id list skips the statement entirely, so no DELETE with an empty IN
                // clause is compiled.
                if (list.iterator().hasNext()) {
                    str = "DELETE FROM events WHERE _id in ".concat(SQLiteEventStore.toInClause(list));
                    // The statement is compiled and run directly on the database from getDb(),
                    // with no transaction opened in this method.
                    eventStore.getDb().compileStatement(str).execute();
                }
                return null;
            default:
                // Each entry's String key and Integer value are recorded together with
                // INVALID_PAYLOD.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) obj).entrySet()) {
                    store.droppedEventStore.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDroppedReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                // An empty map records nothing and still returns null.
                return null;
        }
    }

    @Override
    public int getScore(Object obj) {
        Context context = (Context) this.primary;
        Format format = (Format) this.secondary;
        CodecInfo codecInfo = (CodecInfo) obj;
        String str = codecInfo.b;
        // Returns 1 only when the codec name equals format.n or its alternative MIME type and both
        // capability checks pass; otherwise 0.
        if (!(str.equals(format.sampleMimeType) || str.equals(MediaCodecUtil.getAlternativeCodecMimeType(format)))) {
            return 0;
        }
        // c receives false as its third argument; d is only called when c returns true, because &&
        // short-circuits.
        if (!(codecInfo.c(context, format, false) && codecInfo.d(format))) {
            return 0;
        }
        return 1;
    }

    /**
     * Handles one batch of flagged player events in a fixed order: session updates per flag, then
     * timeline and DRM details, the stored error, track availability, the pending formats from the
     * one-argument invoke, network type, the derived playback state and finally session teardown.
     * The metrics below are stamped with one elapsedRealtime value read after the session loop.
     */
    @Override
    public void invoke(Object obj, FlagSet events) {
        AnalyticsCollector source = (AnalyticsCollector) this.primary;
        Player player = (Player) this.secondary;
        MediaMetricsListener listener = (MediaMetricsListener) obj;
        // source.e holds an EventTime for each flag key, and every flagged key must have one,
        // because the null check on each lookup throws otherwise.
        SparseArray eventTimes = source.e;
        // The copy keeps each flag's EventTime in its own array, sized to the flag count, for the
        // lookups by key further down.
        SparseArray eventTimesByKey = new SparseArray(events.a.size());
        for (int i = 0; i < events.a.size(); i++) {
            SparseBooleanArray flags = events.a;
            // checkIndex guards i against the flag array size before keyAt reads it.
            Assertions.checkIndex(i, flags.size());
            int keyAt = flags.keyAt(i);
            EventTime eventTime = (EventTime) eventTimes.get(keyAt);
            eventTime.getClass();
            eventTimesByKey.append(keyAt, eventTime);
        }
        listener.getClass();
        // When no flag is set, nothing beyond the copy loop runs, so an empty batch sends no
        // metrics.
        if (events.a.size() != 0) {
            int i = 0;
            while (true) {
                int size = events.a.size();
                // autoTransition starts at 1 on every pass and is only cleared in the key-11
                // branch when listener.l is non-zero.
                int autoTransition = 1;
                if (i >= size) {
                    break;
                }
                SparseBooleanArray flags = events.a;
                Assertions.checkIndex(i, flags.size());
                int keyAt = flags.keyAt(i);
                EventTime eventTime = (EventTime) eventTimesByKey.get(keyAt);
                eventTime.getClass();
                DefaultPlaybackSessionManager sessionManager = listener.c;
                // Key 0 swaps in the new timeline under the manager's lock. A session is removed
                // when b(previous, new) is false or a(eventTime) is true, and every other session
                // stays.
                if (keyAt == 0) {
                    synchronized (sessionManager) {
                        sessionManager.d.getClass();
                        Timeline previousTimeline = sessionManager.e;
                        sessionManager.e = eventTime.b;
                        Iterator it = sessionManager.c.values().iterator();
                        while (it.hasNext()) {
                            SessionDescriptor session = (SessionDescriptor) it.next();
                            if (session.b(previousTimeline, sessionManager.e) && !session.a(eventTime)) {
                                continue;
                            }
                            it.remove();
                            // A removed session whose id equals f first goes through
                            // sessionManager.a, and one with e set is passed with its id to
                            // sessionManager.d.
                            if (session.a.equals(sessionManager.f)) {
                                sessionManager.a(session);
                            }
                            if (session.e) {
                                sessionManager.d.d(eventTime, session.a);
                            }
                        }
                        // After the sweep, sessionManager.d(eventTime) runs once for this event,
                        // still inside the lock.
                        sessionManager.d(eventTime);
                    }
                } else if (keyAt == 11) {
                    // Key 11 removes only the sessions for which a(eventTime) is true and leaves
                    // the timeline as it is; a non-zero listener.l sets autoTransition to 0.
                    int reason = listener.l;
                    synchronized (sessionManager) {
                        sessionManager.d.getClass();
                        if (reason != 0) {
                            autoTransition = 0;
                        }
                        Iterator it = sessionManager.c.values().iterator();
                        while (it.hasNext()) {
                            SessionDescriptor session = (SessionDescriptor) it.next();
                            if (session.a(eventTime)) {
                                it.remove();
                                boolean equals = session.a.equals(sessionManager.f);
                                if (equals) {
                                    sessionManager.a(session);
                                }
                                if (session.e) {
                                    if (autoTransition != 0 && equals) {
                                        boolean sessionFlag = session.f;
                                    }
                                    sessionManager.d.d(eventTime, session.a);
                                }
                            }
                        }
                        sessionManager.d(eventTime);
                    }
                } else {
                    // Every other flagged key passes its EventTime to sessionManager.e without
                    // taking the lock here.
                    sessionManager.e(eventTime);
                }
                i++;
            }
            // One timestamp serves the rest of the batch, so error, network and state events from
            // the same batch carry the same offset from listener.e.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (events.a.get(0)) {
                EventTime eventTime = (EventTime) eventTimesByKey.get(0);
                eventTime.getClass();
                // The timeline call and the DRM lookup below both need k to be non-null; k is cast
                // to PlaybackMetrics.Builder when the DRM type is set.
                if (listener.k != null) {
                    listener.c(eventTime.b, eventTime.d);
                }
            }
            if (events.a.get(2) && listener.k != null) {
                // Walks the track groups in order and stops at the first track whose e[j] flag is
                // set and whose format field r is non-null. If no track qualifies, drmInitData
                // stays null and no DRM type is set.
                UnmodifiableListIterator groups = ((ExoPlayer) player).k().a.listIterator(0);
                DrmInitData drmInitData;
                outer:
                while (true) {
                    if (!groups.hasNext()) {
                        drmInitData = null;
                        break;
                    }
                    TracksGroup group = (TracksGroup) groups.next();
                    for (int j = 0; j < group.a; j++) {
                        if (group.e[j]) {
                            drmInitData = group.b.d[j].r;
                            if (drmInitData != null) {
                                break outer;
                            }
                        }
                    }
                }
                if (drmInitData != null) {
                    PlaybackMetrics.Builder builder = (PlaybackMetrics.Builder) listener.k;
                    int j = 0;
                    while (true) {
                        int scheme;
                        // The first scheme entry matching Widevine, PlayReady or ClearKey decides the value,
                        // and entries matching none are skipped. If no entry matches, 1 is
                        // recorded.
                        if (j < drmInitData.s) {
                            UUID uuid = drmInitData.p[j].q;
                            if (uuid.equals(DrmSchemes.WIDEVINE_UUID)) {
                                scheme = 3;
                            } else if (uuid.equals(DrmSchemes.PLAYREADY_UUID)) {
                                scheme = 2;
                            } else {
                                if (!uuid.equals(DrmSchemes.CLEARKEY_UUID)) {
                                    j++;
                                    continue;
                                }
                                scheme = 6;
                            }
                        } else {
                            // Example: with two entries, where the first UUID matches none of the
                            // three constants and the second equals PLAYREADY_UUID, j advances to
                            // 1 and 2 is recorded.
                            scheme = 1;
                        }
                        MetricsEvents.setDrmType(builder, scheme);
                        break;
                    }
                }
            }
            // Key 1011 raises A by one per batch, however many such events the batch stood for,
            // since the flag array holds only one bit per key.
            if (events.a.get(1011)) {
                listener.A++;
            }
            // A stored error o is reported only once: after its event is queued, o is cleared and
            // B is set, so later batches skip this block until a new error is stored.
            ExoPlaybackException error = listener.o;
            if (error != null) {
                int errorCode = error.errorCode;
                Context context = listener.a;
                boolean stateFour = listener.w == 4;
                rf0 info;
                // rf0 supplies the error code and sub-code read at the send below; error code 1001
                // bypasses every check on the cause.
                if (errorCode == 1001) {
                    info = new rf0(20, 0, false);
                } else {
                    boolean isRendererError;
                    int rendererSupport;
                    // A type equal to 1 enables the rendererSupport checks in the branch for
                    // causes that are not IO exceptions.
                    if (error instanceof ExoPlaybackException) {
                        isRendererError = error.type == 1;
                        rendererSupport = error.rendererFormatSupport;
                    } else {
                        isRendererError = false;
                        rendererSupport = 0;
                    }
                    Throwable cause = error.getCause();
                    // The cause must be non-null; getClass throws on a null cause before any
                    // classification.
                    cause.getClass();
                    // IO causes are classified by exception class, and response codes or
                    // diagnostic values are kept as sub-codes. For example, an
                    // InvalidResponseCodeException with responseCode 404 yields code 5 and
                    // sub-code 404.
                    if (cause instanceof IOException) {
                        if (cause instanceof InvalidResponseCodeException) {
                            info = new rf0(5, ((InvalidResponseCodeException) cause).responseCode, false);
                        } else if (!(cause instanceof ParserException) && !(cause instanceof ContainerParseException)) {
                            // Parser and container exceptions go to the final else of this chain,
                            // which chooses 10 when listener.w is 4 and 11 otherwise.
                            boolean hasType = cause instanceof HttpDataSourceException;
                            // Causes that are neither HTTP nor UDP data-source exceptions go to
                            // the checks on errorCode 1002, DRM sessions and file access; the
                            // network checks apply only to those two types.
                            if (!hasType && !(cause instanceof UdpDataSourceException)) {
                                if (errorCode == 1002) {
                                    info = new rf0(21, 0, false);
                                } else if (cause instanceof DrmSessionException) {
                                    // The DRM branch inspects the session exception's own cause,
                                    // which must be non-null. State exceptions map their
                                    // diagnostic through the two Util helpers and keep the parsed
                                    // diagnostic as sub-code; the other listed DRM exceptions get
                                    // fixed codes, and any other cause gets 30.
                                    Throwable drmCause = cause.getCause();
                                    drmCause.getClass();
                                    if (drmCause instanceof MediaDrm.MediaDrmStateException) {
                                        int diagnostic = Util.getErrorCodeFromPlatformDiagnosticsInfo(((MediaDrm.MediaDrmStateException) drmCause).getDiagnosticInfo());
                                        int code;
                                        // For example, a helper result of 6004 gives 25, and any
                                        // value outside 6002 to 6005 gives 27.
                                        switch (Util.getErrorCodeForMediaDrmErrorCode(diagnostic)) {
                                            case 6002:
                                                code = 24;
                                                break;
                                            case 6003:
                                                code = 28;
                                                break;
                                            case 6004:
                                                code = 25;
                                                break;
                                            case 6005:
                                                code = 26;
                                                break;
                                            default:
                                                code = 27;
                                                break;
                                        }
                                        info = new rf0(code, diagnostic, false);
                                    } else if (drmCause instanceof MediaDrmResetException) {
                                        info = new rf0(27, 0, false);
                                    } else if (drmCause instanceof NotProvisionedException) {
                                        info = new rf0(24, 0, false);
                                    } else if (drmCause instanceof DeniedByServerException) {
                                        info = new rf0(29, 0, false);
                                    } else if (drmCause instanceof UnsupportedDrmException) {
                                        info = new rf0(23, 0, false);
                                    } else if (drmCause instanceof KeysExpiredException) {
                                        info = new rf0(28, 0, false);
                                    } else {
                                        info = new rf0(30, 0, false);
                                    }
                                } else if (cause instanceof FileDataSourceException && cause.getCause() instanceof FileNotFoundException) {
                                    // A missing file is split on the nested cause's errno: EACCES
                                    // gives 32, and any other errno, or no ErrnoException at all,
                                    // gives 31.
                                    Throwable fileCause = cause.getCause();
                                    fileCause.getClass();
                                    Throwable errnoCause = fileCause.getCause();
                                    if (errnoCause instanceof ErrnoException
                                            && ((ErrnoException) errnoCause).errno == OsConstants.EACCES) {
                                        info = new rf0(32, 0, false);
                                    } else {
                                        info = new rf0(31, 0, false);
                                    }
                                } else {
                                    info = new rf0(9, 0, false);
                                }
                            } else if (NetworkTypeObserver.getInstance(context).getNetworkType() == 1) {
                                // Network type 1 from the observer takes precedence over the cause
                                // and gives 3. Otherwise an unknown host gives 6, a timeout 7, an
                                // HTTP exception of type 1 gives 4, and anything else 8.
                                info = new rf0(3, 0, false);
                            } else {
                                Throwable networkCause = cause.getCause();
                                if (networkCause instanceof UnknownHostException) {
                                    info = new rf0(6, 0, false);
                                } else if (networkCause instanceof SocketTimeoutException) {
                                    info = new rf0(7, 0, false);
                                } else if (hasType && ((HttpDataSourceException) cause).type == 1) {
                                    info = new rf0(4, 0, false);
                                } else {
                                    info = new rf0(8, 0, false);
                                }
                            }
                        } else {
                            info = new rf0(stateFour ? 10 : 11, 0, false);
                        }
                    } else {
                        // code starts at 28 so that a 6003 result from the crypto mapping keeps
                        // it, since that case only breaks.
                        int code = 28;
                        // When type was 1, rendererSupport 0 or 1 gives 35, 3 gives 15 and 2 gives
                        // 23, and these are checked before the cause class; any other support
                        // value falls through to the cause checks.
                        if (isRendererError && (rendererSupport == 0 || rendererSupport == 1)) {
                            info = new rf0(35, 0, false);
                        } else if (isRendererError && rendererSupport == 3) {
                            info = new rf0(15, 0, false);
                        } else if (isRendererError && rendererSupport == 2) {
                            info = new rf0(23, 0, false);
                        } else if (cause instanceof DecoderInitializationException) {
                            info = new rf0(13, Util.getErrorCodeFromPlatformDiagnosticsInfo(((DecoderInitializationException) cause).diagnosticInfo), false);
                        } else if (cause instanceof MediaCodecDecoderException) {
                            info = new rf0(14, ((MediaCodecDecoderException) cause).errorCode, false);
                        } else if (cause instanceof OutOfMemoryError) {
                            info = new rf0(14, 0, false);
                        } else if (cause instanceof AudioSinkInitializationException) {
                            info = new rf0(17, 0, false);
                        } else if (cause instanceof AudioSinkWriteException) {
                            info = new rf0(18, ((AudioSinkWriteException) cause).errorCode, false);
                        } else if (cause instanceof MediaCodec.CryptoException) {
                            int cryptoCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                            switch (Util.getErrorCodeForMediaDrmErrorCode(cryptoCode)) {
                                case 6002:
                                    code = 24;
                                    break;
                                case 6003:
                                    break;
                                case 6004:
                                    code = 25;
                                    break;
                                case 6005:
                                    code = 26;
                                    break;
                                default:
                                    code = 27;
                                    break;
                            }
                            info = new rf0(code, cryptoCode, false);
                        } else {
                            info = new rf0(22, 0, false);
                        }
                    }
                }
                // The time offset is elapsedRealtime minus listener.e, the two codes come from
                // info, and the original error is attached before the event is handed to
                // listener.executor inside a MetricsReport.
                PlaybackErrorEvent build = MetricsEvents.newPlaybackErrorEvent().setTimeSinceCreatedMillis(elapsedRealtime - listener.e).setErrorCode(info.errorCode).setSubErrorCode(info.subErrorCode).setException(error).build();
                listener.executor.execute(new MetricsReport(listener, build));
                listener.B = true;
                listener.o = null;
            }
            // Missing types are cleared only when tracks report at least one of types 2, 1 or 3. A
            // missing type 2 clears s and calls e with 1, type 1 clears t with 0, and type 3
            // clears u with 2, each with a null format.
            if (events.a.get(2)) {
                Tracks tracks = ((ExoPlayer) player).k();
                boolean hasVideo = tracks.a(2);
                boolean hasAudio = tracks.a(1);
                boolean hasText = tracks.a(3);
                if (hasVideo || hasAudio || hasText) {
                    if (!hasVideo && !Objects.equals(listener.s, null)) {
                        // Inside this branch s is non-null, so reason evaluates to 0; the same
                        // holds for t and u below.
                        int reason = listener.s == null ? 1 : 0;
                        listener.s = null;
                        listener.e(1, elapsedRealtime, null, reason);
                    }
                    if (!hasAudio && !Objects.equals(listener.t, null)) {
                        int reason = listener.t == null ? 1 : 0;
                        listener.t = null;
                        listener.e(0, elapsedRealtime, null, reason);
                    }
                    if (!hasText && !Objects.equals(listener.u, null)) {
                        int reason = listener.u == null ? 1 : 0;
                        listener.u = null;
                        listener.e(2, elapsedRealtime, null, reason);
                    }
                }
            }
            // Pending p is only applied when its format's v is not -1, and otherwise stays queued
            // for a later batch. A format equal to s is not reported again but still clears p.
            if (listener.a(listener.p)) {
                PendingFormatUpdate pending = listener.p;
                Format format = (Format) pending.format;
                if (format.v != -1) {
                    int pendingReason = pending.p;
                    if (!Objects.equals(listener.s, format)) {
                        // Reason example: with no previous s and a pending reason of 0 the result
                        // is 1; a previous s or a non-zero pending reason keeps the pending
                        // reason.
                        int reason = listener.s == null && pendingReason == 0 ? 1 : pendingReason;
                        listener.s = format;
                        listener.e(1, elapsedRealtime, format, reason);
                    }
                    listener.p = null;
                }
            }
            // q and r have no v check, so they are applied and cleared as soon as listener.a
            // returns true for them.
            if (listener.a(listener.q)) {
                PendingFormatUpdate pending = listener.q;
                Format format = (Format) pending.format;
                int pendingReason = pending.p;
                if (!Objects.equals(listener.t, format)) {
                    int reason = listener.t == null && pendingReason == 0 ? 1 : pendingReason;
                    listener.t = format;
                    listener.e(0, elapsedRealtime, format, reason);
                }
                listener.q = null;
            }
            if (listener.a(listener.r)) {
                PendingFormatUpdate pending = listener.r;
                Format format = (Format) pending.format;
                int pendingReason = pending.p;
                if (!Objects.equals(listener.u, format)) {
                    int reason = listener.u == null && pendingReason == 0 ? 1 : pendingReason;
                    listener.u = format;
                    listener.e(2, elapsedRealtime, format, reason);
                }
                listener.r = null;
            }
            // The observer's type is remapped to another numbering; types with no case, such as 6
            // or 8, map to 1.
            int networkType;
            switch (NetworkTypeObserver.getInstance(listener.a).getNetworkType()) {
                case 0:
                    networkType = 0;
                    break;
                case 1:
                    networkType = 9;
                    break;
                case 2:
                    networkType = 2;
                    break;
                case 3:
                    networkType = 4;
                    break;
                case 4:
                    networkType = 5;
                    break;
                case 5:
                    networkType = 6;
                    break;
                case 7:
                    networkType = 3;
                    break;
                case 9:
                    networkType = 8;
                    break;
                case 10:
                    networkType = 7;
                    break;
                default:
                    networkType = 1;
                    break;
            }
            // A network event is only sent when the mapped type differs from the one last stored
            // in n, so repeated batches on the same network send nothing.
            if (networkType != listener.n) {
                listener.n = networkType;
                NetworkEvent build2 = MetricsEvents.newNetworkEvent().setNetworkType(networkType).setTimeSinceCreatedMillis(elapsedRealtime - listener.e).build();
                listener.executor.execute(new MetricsReport(listener, build2));
            }
            ExoPlayer exoPlayer = (ExoPlayer) player;
            // v is cleared whenever o() is not 2. x is cleared when g0.f is null and set when key
            // 10 is in the batch, and otherwise keeps its value; G() runs before each read of g0
            // in this method.
            if (exoPlayer.o() != 2) {
                listener.v = false;
            }
            exoPlayer.G();
            if (exoPlayer.g0.f == null) {
                listener.x = false;
            } else if (events.a.get(10)) {
                listener.x = true;
            }
            // Priority: v gives 5, then x gives 13, then o() equal to 4 gives 11; otherwise the
            // default 12 is refined by o(), n() and g0.n. For example, o() equal to 3 with n()
            // true gives 3 when g0.n is 0 and 9 when it is not, and gives 4 when n() is false.
            int playbackState = exoPlayer.o();
            int state;
            if (listener.v) {
                state = 5;
            } else if (listener.x) {
                state = 13;
            } else if (playbackState == 4) {
                state = 11;
            } else {
                state = 12;
                // When o() is 2, a previous m of 0, 2 or 12 gives 2, and any other previous m
                // gives 7, 10 or 6 depending on n() and g0.n.
                if (playbackState == 2) {
                    int current = listener.m;
                    if (current != 0 && current != 2 && current != 12) {
                        if (!exoPlayer.n()) {
                            state = 7;
                        } else {
                            exoPlayer.G();
                            if (exoPlayer.g0.n != 0) {
                                state = 10;
                            } else {
                                state = 6;
                            }
                        }
                    } else {
                        state = 2;
                    }
                } else if (playbackState != 3) {
                    // For o() values other than 2, 3 and 4, o() equal to 1 with a non-zero m keeps
                    // 12; every other case reuses m, so no state event follows.
                    if (playbackState != 1 || listener.m == 0) {
                        state = listener.m;
                    }
                } else if (!exoPlayer.n()) {
                    state = 4;
                } else {
                    exoPlayer.G();
                    if (exoPlayer.g0.n != 0) {
                        state = 9;
                    } else {
                        state = 3;
                    }
                }
            }
            // A state event is only queued on a change, and the change also sets B; this
            // MetricsReport is built with a leading 4, unlike the other two.
            if (listener.m != state) {
                listener.m = state;
                listener.B = true;
                PlaybackStateEvent build3 = MetricsEvents.newPlaybackStateEvent().setState(listener.m).setTimeSinceCreatedMillis(elapsedRealtime - listener.e).build();
                listener.executor.execute(new MetricsReport(4, listener, build3));
            }
            // Key 1028 removes every session. The current session f, if set, must be present in c,
            // because getClass throws on a missing entry; it goes through sessionManager.a first,
            // and then each removed session with e set is passed to d when d is non-null.
            if (events.a.get(1028)) {
                DefaultPlaybackSessionManager sessionManager = listener.c;
                EventTime eventTime = (EventTime) eventTimesByKey.get(1028);
                eventTime.getClass();
                synchronized (sessionManager) {
                    String str = sessionManager.f;
                    if (str != null) {
                        SessionDescriptor current = sessionManager.c.get(str);
                        current.getClass();
                        sessionManager.a(current);
                    }
                    Iterator it = sessionManager.c.values().iterator();
                    while (it.hasNext()) {
                        SessionDescriptor session = (SessionDescriptor) it.next();
                        it.remove();
                        if (session.e) {
                            MediaMetricsListener target = sessionManager.d;
                            if (target != null) {
                                target.d(eventTime, session.a);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores the task's outcome and asks the service in primary to finish the intent in
     * secondary.
     */
    @Override
    public void onComplete(Task task) {
        ((FirebaseMessagingService) this.primary).finishTask((Intent) this.secondary);
    }

    /**
     * Kind 0 runs the component's own factory inside a trace section named by primary, and the
     * finally block closes the section even when the factory throws. Any other kind builds a
     * LibraryVersion named by primary, whose version the extractor in secondary reads from the
     * container's Context.
     */
    @Override
    public Object create(ComponentContainer container) {
        String str = (String) this.primary;
        switch (this.kind) {
            case 0:
                Component component = (Component) this.secondary;
                try {
                    Trace.beginSection(str);
                    return component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            default:
                String version = ((VersionExtractor) this.secondary).extract((Context) container.get(Context.class));
                return new LibraryVersion(str, version);
        }
    }

    /**
     * Removes the entry keyed by primary from the deduplicator's request map while holding its
     * lock, then returns the same task so callers chaining on it see it unchanged.
     */
    @Override
    public Object then(Task task) {
        RequestDeduplicator requests = (RequestDeduplicator) this.secondary;
        String str = (String) this.primary;
        synchronized (requests) {
            requests.getTokenRequests.remove(str);
        }
        return task;
    }

    /**
     * Each branch answers unknown method names with notImplemented; setGeofences is the only
     * handled call that does not answer through result directly.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, ResultSink result) throws JSONException {
        switch (this.kind) {
            case 1: {
                Context context = (Context) this.primary;
                SoundPlayer soundPlayer = (SoundPlayer) this.secondary;
                // value and zero are shared fallbacks: missing string arguments become the empty
                // string, and missing numbers become 0.
                String value = "";
                Number zero = 0;
                methodCall.getClass();
                // room is read for every call and defaults to the empty string, so the per-room
                // preference keys then reduce to their bare prefixes, such as key_ and ts_.
                String room = (String) methodCall.argument("room");
                if (room == null) {
                    room = "";
                }
                switch (methodCall.method) {
                    case "playSound": {
                        String name = (String) methodCall.argument("name");
                        if (name != null) {
                            value = name;
                        }
                        // matches() requires the whole name to fit the pattern, so a name with
                        // digits, uppercase letters or other characters is not played, and the
                        // call still answers TRUE.
                        Pattern pattern = Pattern.compile("spillty_[a-z_]+");
                        pattern.getClass();
                        if (pattern.matcher(value).matches()) {
                            soundPlayer.play(value);
                        }
                        ((SuccessResult) result).success(Boolean.TRUE);
                        return;
                    }
                    case "soundPack": {
                        Number pack = (Number) methodCall.argument("pack");
                        // A missing pack defaults to 1 before it is clamped to 0..3.
                        int intValue = (pack == null ? Integer.valueOf(1) : pack).intValue();
                        // For example, 7 is stored as 3 and -2 as 0.
                        context.getSharedPreferences("spillty_push", 0).edit()
                                .putInt("sound_pack", RangesKt.coerceIn(intValue, 0, 3)).apply();
                        ((SuccessResult) result).success(Boolean.TRUE);
                        return;
                    }
                    case "newKey": {
                        // 32 random bytes, the only length adopt accepts, encoded with the same
                        // flags value 11 that seal and adopt use to decode.
                        byte[] keyBytes = new byte[32];
                        new SecureRandom().nextBytes(keyBytes);
                        String encoded = Base64.encodeToString(keyBytes, 11);
                        encoded.getClass();
                        ((SuccessResult) result).success(encoded);
                        return;
                    }
                    case "delivered": {
                        // Reads the count under dl_ plus room and answers 0 when nothing was
                        // stored.
                        Long delivered = context.getSharedPreferences("spillty_push", 0).getLong("dl_".concat(room), 0L);
                        ((SuccessResult) result).success(delivered);
                        return;
                    }
                    case "seal": {
                        String text = (String) methodCall.argument("text");
                        if (text != null) {
                            value = text;
                        }
                        // A room with no stored key answers null rather than an error.
                        String key = context.getSharedPreferences("spillty_push", 0)
                                .getString("key_".concat(room), null);
                        String sealed;
                        if (key == null) {
                            sealed = null;
                        } else {
                            Object outcome;
                            try {
                                // A fresh random 12-byte nonce is drawn for every seal and placed
                                // in front of the output, because one key serves every message of
                                // the room.
                                byte[] nonce = new byte[12];
                                new SecureRandom().nextBytes(nonce);
                                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                                // Mode 1 selects encryption, and with a 128-bit GCM tag doFinal
                                // appends 16 tag bytes to the ciphertext.
                                instance.init(1, new SecretKeySpec(Base64.decode(key, 11), "AES"),
                                        new GCMParameterSpec(128, nonce));
                                Charset charset = Charsets.UTF_8;
                                byte[] bytes = room.getBytes(charset);
                                bytes.getClass();
                                // The room name is authenticated as additional data, so the output
                                // only verifies when it is decrypted with the same room.
                                instance.updateAAD(bytes);
                                byte[] bytes2 = value.getBytes(charset);
                                bytes2.getClass();
                                // Example: 5 bytes of UTF-8 text give 21 bytes of cipherText (5
                                // plus the 16-byte tag), so combined holds 33 bytes before
                                // encoding.
                                byte[] cipherText = instance.doFinal(bytes2);
                                cipherText.getClass();
                                int length = cipherText.length;
                                // Nonce followed by the ciphertext
                                byte[] combined = Arrays.copyOf(nonce, 12 + length);
                                System.arraycopy(cipherText, 0, combined, 12, length);
                                outcome = Base64.encodeToString(combined, 11);
                            } catch (Throwable th) {
                                // Any failure, such as a stored key that does not decode to a
                                // usable AES key length, becomes a Failure, and the call answers
                                // null.
                                outcome = ResultKt.createFailure(th);
                            }
                            sealed = (String) (outcome instanceof Result.Failure ? null : outcome);
                        }
                        ((SuccessResult) result).success(sealed);
                        return;
                    }
                    case "wipe": {
                        // Clears the whole push preferences file, removing every room's key,
                        // stamp, sound and delivery count along with the badge and the sound pack.
                        context.getSharedPreferences("spillty_push", 0).edit().clear().apply();
                        ((SuccessResult) result).success(Boolean.TRUE);
                        return;
                    }
                    case "adopt": {
                        String key = (String) methodCall.argument("key");
                        if (key != null) {
                            value = key;
                        }
                        Number stamp = (Number) methodCall.argument("stamp");
                        // A missing stamp counts as 0.
                        long longValue = (stamp != null ? stamp : zero).longValue();
                        Object decoded;
                        try {
                            decoded = Base64.decode(value, 11);
                        } catch (Throwable th) {
                            decoded = ResultKt.createFailure(th);
                        }
                        byte[] keyBytes = (byte[]) (decoded instanceof Result.Failure ? null : decoded);
                        boolean z;
                        // Only a decoded length of exactly 32 bytes is accepted. A string that
                        // fails to decode becomes a Result.Failure and maps to null, so bad input returns
                        // false without touching preferences.
                        if (keyBytes != null && keyBytes.length == 32) {
                            // Stamps are stored under ts_ plus room with -1 as the absent marker,
                            // and any negative stored value is treated as absent.
                            long stored = context.getSharedPreferences("spillty_push", 0).getLong("ts_".concat(room), -1L);
                            Long storedStamp = stored;
                            if (stored < 0L) {
                                storedStamp = null;
                            }
                            // A key is only adopted when its stamp is strictly newer: with 5
                            // stored, stamp 5 answers false and stamp 6 answers true. With no
                            // stored stamp even 0 is accepted, and key and stamp are written in
                            // one edit so they stay paired.
                            if (storedStamp == null || storedStamp < longValue) {
                                context.getSharedPreferences("spillty_push", 0).edit().putString("key_".concat(room), value)
                                        .putLong("ts_".concat(room), longValue).apply();
                                z = true;
                            } else {
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                        ((SuccessResult) result).success(Boolean.valueOf(z));
                        return;
                    }
                    case "badge": {
                        Number count = (Number) methodCall.argument("count");
                        // Negative counts are stored as 0 in preferences; Badges.setCount receives
                        // the value as read.
                        int intValue = (count != null ? count : zero).intValue();
                        context.getSharedPreferences("spillty_push", 0).edit()
                                .putInt("badge", intValue < 0 ? 0 : intValue).apply();
                        Badges.setCount(context, intValue);
                        ((SuccessResult) result).success(Boolean.TRUE);
                        return;
                    }
                    case "sound": {
                        Number sound = (Number) methodCall.argument("sound");
                        int intValue = (sound != null ? sound : zero).intValue();
                        // Stored per room under snd_ with no range check.
                        context.getSharedPreferences("spillty_push", 0).edit().putInt("snd_".concat(room), intValue)
                                .apply();
                        ((SuccessResult) result).success(Boolean.TRUE);
                        return;
                    }
                    case "keyStamp": {
                        // Answers the stamp that adopt saved, or null when none is stored, using
                        // the same -1 marker.
                        long stored = context.getSharedPreferences("spillty_push", 0).getLong("ts_".concat(room), -1L);
                        Long storedStamp = stored;
                        Long keyStamp = stored >= 0L ? storedStamp : null;
                        ((SuccessResult) result).success(keyStamp);
                        return;
                    }
                    default:
                        break;
                }
                ((SuccessResult) result).notImplemented();
                return;
            }
            case 6: {
                Context context = (Context) this.primary;
                Activity activity = (MainActivity) this.secondary;
                // 30000 is the fallback interval for setInterval and start when ms is absent.
                Number defaultInterval = 30000;
                methodCall.getClass();
                // Any exception in this branch is answered as an error with code location and the
                // exception's simple class name as the message, instead of propagating.
                try {
                    switch (methodCall.method) {
                        case "setInterval": {
                            // Without a running service instance nothing changes, yet the call
                            // still answers TRUE.
                            LocationService current = LocationService.instance;
                            if (current != null) {
                                Number ms = (Number) methodCall.argument("ms");
                                current.startLocationUpdates((ms != null ? ms : defaultInterval).longValue());
                            }
                            ((SuccessResult) result).success(Boolean.TRUE);
                            return;
                        }
                        case "batteryExempt": {
                            // A null power service throws at getClass and turns into the location
                            // error through the catch below.
                            Object systemService = context.getSystemService("power");
                            systemService.getClass();
                            Boolean exempt = ((PowerManager) systemService)
                                    .isIgnoringBatteryOptimizations(context.getPackageName());
                            ((SuccessResult) result).success(exempt);
                            return;
                        }
                        case "setGeofences": {
                            List places = (List) methodCall.argument("places");
                            List list = places == null ? EmptyList.INSTANCE : places;
                            context.getClass();
                            // Missing places become an empty list, and result is passed inside a
                            // LocationResultListener, so this case does not call success itself.
                            Geofences.setGeofences(context, list, new LocationResultListener((SuccessResult) result, 1));
                            return;
                        }
                        case "backgroundGranted": {
                            boolean z;
                            // Below API 29 the answer is true without a check; checkSelfPermission
                            // returns 0 when the permission is granted.
                            if (Build.VERSION.SDK_INT >= 29) {
                                context.getClass();
                                if (ActivityHooks.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                                    z = false;
                                } else {
                                    z = true;
                                }
                            } else {
                                z = true;
                            }
                            ((SuccessResult) result).success(Boolean.valueOf(z));
                            return;
                        }
                        case "battery": {
                            context.getClass();
                            Integer level = Battery.level(context);
                            ((SuccessResult) result).success(level);
                            return;
                        }
                        case "requestBackground": {
                            // Nothing is requested below API 29 or when permission is already
                            // granted. API 29 asks for fine and background location together, and
                            // API 30 and above for background alone, both with request code 7431;
                            // TRUE is answered at once, not the user's choice.
                            int sdk = Build.VERSION.SDK_INT;
                            if (sdk >= 29) {
                                context.getClass();
                                if (ActivityHooks.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                                    if (sdk >= 30) {
                                        ActivityHooks.requestPermissions(activity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 7431);
                                    } else {
                                        ActivityHooks.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_BACKGROUND_LOCATION"}, 7431);
                                    }
                                }
                            }
                            ((SuccessResult) result).success(Boolean.TRUE);
                            return;
                        }
                        case "stop": {
                            context.stopService(new Intent(context, LocationService.class));
                            ((SuccessResult) result).success(Boolean.TRUE);
                            return;
                        }
                        case "start": {
                            Intent intent = new Intent(context, LocationService.class);
                            Number ms = (Number) methodCall.argument("ms");
                            // ms defaults to 30000 and text to the empty string.
                            Intent withInterval = intent.putExtra("ms", (ms != null ? ms : defaultInterval).longValue());
                            String text = (String) methodCall.argument("text");
                            Intent withText = withInterval.putExtra("text", text == null ? "" : text);
                            Object paused = methodCall.argument("paused");
                            Boolean b = Boolean.TRUE;
                            // paused is true only when the argument equals Boolean.TRUE; null or
                            // any other value gives false.
                            Intent serviceIntent = withText.putExtra("paused", Intrinsics.areEqual(paused, b));
                            serviceIntent.getClass();
                            // From API 26 the start goes through ContextCompat; older versions use
                            // startService directly.
                            if (Build.VERSION.SDK_INT >= 26) {
                                ContextCompat.startForegroundService(context, serviceIntent);
                            } else {
                                context.startService(serviceIntent);
                            }
                            ((SuccessResult) result).success(b);
                            return;
                        }
                        case "takePending": {
                            context.getClass();
                            ArrayList list = Geofences.takePending(context);
                            ((SuccessResult) result).success(list);
                            return;
                        }
                        case "isSamsung": {
                            String manufacturer = Build.MANUFACTURER;
                            // The manufacturer compare ignores case, and a null manufacturer gives
                            // false.
                            Boolean isSamsung = manufacturer == null ? false : manufacturer.equalsIgnoreCase("samsung");
                            ((SuccessResult) result).success(isSamsung);
                            return;
                        }
                        case "running": {
                            // Running only means that LocationService.instance is non-null.
                            Boolean running = LocationService.instance != null;
                            ((SuccessResult) result).success(running);
                            return;
                        }
                        case "requestBatteryExempt": {
                            Object systemService = context.getSystemService("power");
                            systemService.getClass();
                            // The request is only made when the app is not yet exempt. If
                            // launching the package-specific request throws, the general
                            // optimization settings screen opens instead, and an exception from
                            // that fallback reaches the outer catch.
                            if (!((PowerManager) systemService).isIgnoringBatteryOptimizations(context.getPackageName())) {
                                try {
                                    activity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                            Uri.parse("package:" + context.getPackageName())));
                                } catch (Exception unused) {
                                    activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                                }
                            }
                            ((SuccessResult) result).success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                    ((SuccessResult) result).notImplemented();
                } catch (Exception e) {
                    String simpleName = e.getClass().getSimpleName();
                    ((SuccessResult) result).error("location", simpleName, null);
                }
                return;
            }
            default: {
                Context context = (Context) this.primary;
                JobsDoneCallback callback = (JobsDoneCallback) this.secondary;
                methodCall.getClass();
                // A null method name makes this switch throw a NullPointerException, which this
                // branch does not catch.
                String method = methodCall.method;
                switch (method) {
                    case "take": {
                        String jobs;
                        // take reads and empties the queue inside one block under the
                        // NotifyJobs.instance lock, so putBack cannot interleave with it; the
                        // answer is the raw JSON text, [] when the queue is empty.
                        synchronized (NotifyJobs.instance) {
                            jobs = context.getSharedPreferences("spillty_notify_jobs", 0).getString("jobs", "[]");
                            if (jobs == null) {
                                jobs = "[]";
                            }
                            context.getSharedPreferences("spillty_notify_jobs", 0).edit().putString("jobs", "[]").apply();
                        }
                        ((SuccessResult) result).success(jobs);
                        return;
                    }
                    case "done": {
                        ((SuccessResult) result).success(Boolean.TRUE);
                        // success is sent before onDone runs.
                        callback.onDone();
                        return;
                    }
                    // putBack places the returned jobs first and appends the currently stored ones
                    // after them, under the same lock as take. Example: returned [a] with stored
                    // [b, c] becomes [a, b, c]. Malformed JSON throws a JSONException, which
                    // onMethodCall declares and does not catch.
                    case "putBack": {
                        NotifyJobs notifyJobs = NotifyJobs.instance;
                        String jobs = (String) methodCall.argument("jobs");
                        if (jobs == null) {
                            jobs = "[]";
                        }
                        synchronized (notifyJobs) {
                            JSONArray returned = new JSONArray(jobs);
                            JSONArray stored = new JSONArray(context.getSharedPreferences("spillty_notify_jobs", 0).getString("jobs", "[]"));
                            int length = stored.length();
                            for (int i = 0; i < length; i++) {
                                returned.put(stored.get(i));
                            }
                            context.getSharedPreferences("spillty_notify_jobs", 0).edit().putString("jobs", returned.toString()).apply();
                        }
                        ((SuccessResult) result).success(Boolean.TRUE);
                        return;
                    }
                    default:
                        break;
                }
                ((SuccessResult) result).notImplemented();
                return;
            }
        }
    }

    /**
     * Argument order differs from the other constructor: obj goes to secondary and str to primary,
     * matching the String casts of primary in create() and then().
     */
    public MethodCallRouter(Object obj, String str, int i) {
        // No cast happens here; obj stays untyped until create() or then() casts secondary.
        this.kind = i;
        this.secondary = obj;
        this.primary = str;
    }
}
