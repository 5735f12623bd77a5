/*
 * Records app events, counted and valued events, revenue and a conversion request, and sends each
 * as a parameter map through RequestSender from background AsyncTasks of one process-wide
 * instance. Every public track call first passes a per-key throttle kept in lastSentTimes. While
 * the install request has not succeeded (initialized is false), the event is stored in
 * pendingEvents under the same key, and a session is started if no InstallTask is running.
 * InstallTask waits on waitLock until notifyIfReady, called from AdIdTask and
 * InstallReferrerHandler, wakes it, or until 15 s pass; a successful install sets initialized and
 * flushPendingEvents replays the queue through the public methods. buildParams gathers device,
 * advertising, referrer and locale data, trims it by whitelist, include or exclude rules, and
 * signs it with an HMAC when a secret is set.
 */
package com.galdelia.android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bigpanda.bbball.StringDecoder;
import com.galdelia.android.TrackerCallbacks.EventListener;

/**
 * Tracks events and revenue within the application.
 */
public class EventTracker {

    /**
     * Holds the application context taken in the constructor rather than the caller's context, so
     * the singleton does not keep an Activity alive.
     */
    Context context;
    private static final String logTagPrefix = StringDecoder.decode("");
    private static final String apiKeyName = StringDecoder.decode("");
    private static final String sessionKeyName = StringDecoder.decode("");
    private static final String sdkVersion = StringDecoder.decode("");
    private static final String logTag = StringDecoder.decode("");
    public static final String sdkKeyName = StringDecoder.decode("");
    public static final String prefsName = StringDecoder.decode("");
    public static final String installReferrerKey = StringDecoder.decode("");
    public static final String limitAdTrackingKey = StringDecoder.decode("");
    public static final String optOutKey = StringDecoder.decode("");
    public static final String installIdKey = StringDecoder.decode("");
    public static final String deviceIdKey = StringDecoder.decode("");
    public static final String referrerKey = StringDecoder.decode("");
    public static final String installSentKey = StringDecoder.decode("");
    public static final String limitAdTrackingPrefKey = StringDecoder.decode("");
    public static final String deviceIdPrefKey = StringDecoder.decode("");
    public static final String sessionPrefKey = StringDecoder.decode("");
    private static final String eventTypeName = StringDecoder.decode("");
    private static final String eventTypeNameValue = StringDecoder.decode("");
    private static final String eventTypeNameCount = StringDecoder.decode("");
    private static final String eventTypeRevenue = StringDecoder.decode("");
    private static final String eventTypeRevenueCurrency = StringDecoder.decode("");
    private static final String eventTypeInstall = StringDecoder.decode("");

    /**
     * Used only to build allowedCurrencies; trackRevenue and trackRevenueWithCurrency reject any
     * currency string not in this list, with an exact, case-sensitive match.
     */
    private static final String[] currencyCodes = new String[]{ StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * A HashSet gives constant-time lookups in the revenue checks; any duplicate entries in
     * currencyCodes collapse into one.
     */
    private static final Set<String> allowedCurrencies = new HashSet<String>(Arrays.asList(EventTracker.currencyCodes));

    /**
     * Throttle window that isThrottled applies to the one key it compares against; 30000 ms means
     * a second call with that key within 30 s is dropped.
     */
    private static long installDelayMs = 30000;
    /**
     * Throttle window for every other key, 1000 ms: the same event tracked at t=0 and again at
     * t=400 ms drops the second call, unless it is still queued.
     */
    private static long dedupeWindowMs = 1000;

    /**
     * Set on entry to handleResponse and cleared after the callback is posted, so a response that
     * arrives while another is being handled is skipped.
     */
    private static final AtomicBoolean requestInFlight = new AtomicBoolean(false);

    /**
     * Set by InstallTask.onPostExecute to the install result; while false, the track methods queue
     * instead of sending, and a failed install sets it back to false.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Set to true each time notifyIfReady wakes the threads waiting on waitLock.
     */
    private static final AtomicBoolean wakeSignal = new AtomicBoolean(false);

    /**
     * Becomes true once AdIdTask finds a non-empty advertising ID; canSendEvents and every branch
     * of notifyIfReady require it.
     */
    private static final AtomicBoolean hasAdId = new AtomicBoolean(false);
    /**
     * Package-visible readiness flags shared across instances; notifyIfReady combines them to
     * decide whether to wake a waiting InstallTask.
     */
    static final AtomicBoolean hasReferrerFlag = new AtomicBoolean(false);
    static final AtomicBoolean networkReady = new AtomicBoolean(false);
    /**
     * Set by markReferrerReady; when true, InstallTask sends at once without waiting on waitLock.
     */
    static final AtomicBoolean installReported = new AtomicBoolean(false);
    /**
     * Set only when markReferrerReady is called with success true.
     */
    private static final AtomicBoolean installConfirmed = new AtomicBoolean(false);
    private static final AtomicBoolean referrerChecked = new AtomicBoolean(false);

    /**
     * Added to the params only when non-null and non-zero; getInstance always passes null.
     */
    private Integer appId;

    /**
     * The API Key for the event tracker
     */
    private String apiKey;
    /**
     * HMAC key for signParams; while null, buildParams adds no signature. getInstance passes null.
     */
    private String secret;

    /**
     * Cached advertising ID and "limit ad tracking" text, filled by fetchAdIdInfo, AdIdTask, or
     * the two getters; an empty ID makes buildParams return an empty map.
     */
    private String advertisingId;
    private String limitAdTrackingValue;
    /**
     * A random UUID per tracker; because the tracker is a singleton, there is one per process and
     * it is sent as a param with each request.
     */
    private String sessionId;
    private EventListener sessionListener;

    /**
     * Last lookup result; once set, the getters reuse it instead of looking up again.
     */
    private AdIdInfo adIdInfo;
    /**
     * Consulted by buildParams only when neither mode flag is set; a non-empty includedParams
     * takes priority over excludedParams.
     */
    private String[] excludedParams;
    private String[] includedParams;

    /**
     * startSession can set either flag without clearing the other, and buildParams checks
     * blacklistMode first, so it wins when both are true.
     */
    private boolean whitelistMode = false;
    private boolean blacklistMode = false;
    /**
     * Keys copied into the result in both whitelist and include modes, in addition to the keys
     * chosen by those modes.
     */
    private String[] whitelistKeys = new String[] { StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };

    /**
     * Set by startSession when it is given a non-null value; buildParams decodes it up to three
     * times and re-encodes it.
     */
    private String referrerUrl = null;

    /**
     * Set by handleResponse, first from a stored preference and then from a field in the response,
     * if that field is present.
     */
    boolean trackingDisabled = false;

    /**
     * Set to true once the reflective advertising-info call returns non-null; nothing here sets it
     * back to false, so it stays true for the instance.
     */
    private boolean reflectionSucceeded = false;
    /**
     * Start time in epoch milliseconds, captured in the constructor; the two end times below are
     * measured from it and are used only when they are non-zero.
     */
    private long startTime = 0;
    long lastInstallTime = 0;
    private long referrerEndTime = 0;
    /**
     * Maps a throttle key to the epoch milliseconds of its last accepted call; resetLastSent
     * removes an entry so that the next call with that key passes.
     */
    private Map<String, Long> lastSentTimes = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    /**
     * Remembers the callback of a ConversionTask that had to wait before fetching.
     */
    private ResponseCallback currentCallback;
    /**
     * Maps a throttle key to its PendingEvent, in insertion order; code that iterates it locks on
     * the map itself, as Collections.synchronizedMap requires for iteration.
     */
    private Map<String,Object> pendingEvents = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /**
     * Replaced by handleResponse with the top-level fields of a non-empty JSON response, all as
     * strings.
     */
    Map<String, String> responseParams = new HashMap<String, String>();
    /**
     * The install task in progress, or null; the track methods start a new session only while this
     * is null, and onPostExecute clears it.
     */
    private AsyncTask runningTask = null;
    private Long referrerClickTime;
    private Long referrerInstallTime;
    private static EventTracker instance;
    private String installReferrer;
    /**
     * Monitor on which InstallTask waits for up to 15 s and on which notifyIfReady calls
     * notifyAll.
     */
    private final Object waitLock;

    /**
     * Private, so instances come only from getInstance. The appId and secret passed here are null
     * on that path.
     */
    private EventTracker(Context aContext, String anApiKey, String anAppSecret, Integer anAppId){
        this.context = aContext.getApplicationContext();
        this.apiKey = anApiKey;
        this.secret = anAppSecret;
        this.appId = anAppId;
        startTime = new Date().getTime();
        waitLock = new Object();

        // One session ID per tracker, not per startSession call.
        sessionId = UUID.randomUUID().toString();
        this.sessionListener = new DefaultEventListener(this);
    }

    /**
     * Returns the shared tracker, creating it on first use.
     * @return The tracker, or null if the context or the API key is null.
     */
    public static EventTracker getInstance(Context context, String apiKey) {
        // Returns null rather than throwing on null input. After the first call the existing
        // instance is returned unchanged, so a later call with a different API key still gets the
        // tracker built with the first key.
        if (context != null && apiKey != null) {
            if (instance == null) {
                instance = new EventTracker(context, apiKey, null, null);
            }
            return instance;
        }
        return null;
    }

    /**
     * Returns the "limit ad tracking" flag, looking it up if it is not known yet.
     * @return The flag as a string.
     */
    private String getLimitAdTracking() {
        // Three tiers: the cached string, then the cached AdIdInfo, then a synchronous
        // fetchAdIdInfo on the calling thread. A null Boolean turns into the text "null", which is
        // non-empty and so is cached like any other value.
        if(this.limitAdTrackingValue != null && !TextUtils.isEmpty(this.limitAdTrackingValue)){
            return this.limitAdTrackingValue;
        }
        else if(this.adIdInfo != null){
            this.advertisingId = this.adIdInfo.getAdId();
            this.limitAdTrackingValue = String.valueOf(this.adIdInfo.getLimitAdTracking());
            return this.limitAdTrackingValue;
        }
        else{
            // fetchAdIdInfo blocks on reflective and settings calls, so this tier should run only
            // off the main thread, as it does inside the background tasks.
            AdIdInfo adIdInfo = fetchAdIdInfo();
            if(adIdInfo != null){
                this.adIdInfo = adIdInfo;
                this.advertisingId = adIdInfo.getAdId();
                this.limitAdTrackingValue = String.valueOf(adIdInfo.getLimitAdTracking());
            }
            return this.limitAdTrackingValue;
        }
    }
    /**
     * Return the default parameters that will be sent with every request.
     * @return The default params map.
     */
    private Map<String, String> getDefaultParams() {
        // Every request path except InstallTask builds its params here, so filtering and signing
        // are the same for events and conversions.
        return this.buildParams("");
    }

    private String getDeviceType() {
        // Compares Build.MANUFACTURER with one fixed value and returns one of two platform labels;
        // the ad-ID lookups use the label to choose between the reflective lookup and
        // Settings.Secure.
        boolean manufacturerMatches = StringDecoder.decode("").equals(Build.MANUFACTURER);
        if (manufacturerMatches) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Creates the ID once and stores it in private preferences; it stays the same across launches
     * until the app data is cleared, and commit writes it synchronously before it is returned.
     */
    private String getOrCreateDeviceId() {
        Context context = this.context;
        SharedPreferences storage = context.getSharedPreferences(EventTracker.prefsName, Context.MODE_PRIVATE);
        String deviceId = storage.getString(EventTracker.deviceIdPrefKey, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            storage.edit().putString(EventTracker.deviceIdPrefKey, deviceId).commit();
        }
        return deviceId;
    }

    /**
     * Either stored flag is enough to count as opted out; missing preferences read as false, so a
     * fresh install is not opted out.
     */
    private boolean isOptedOut(){
        boolean optOutPref = this.isOptOutStored();
        boolean limitAdTrackingPref = this.isLimitAdTrackingStored();
        return optOutPref || limitAdTrackingPref;
    }

    private boolean isOptOutStored() {
        Context context = this.context;
        SharedPreferences storage = context.getSharedPreferences(EventTracker.prefsName, Context.MODE_PRIVATE);
        Boolean optOut = storage.getBoolean(EventTracker.optOutKey, false);
        return optOut;
    }

    private boolean isLimitAdTrackingStored() {
        Context context = this.context;
        SharedPreferences storage = context.getSharedPreferences(EventTracker.prefsName, Context.MODE_PRIVATE);
        Boolean limitAdTracking = storage.getBoolean(EventTracker.limitAdTrackingPrefKey, false);
        return limitAdTracking;
    }

    private static boolean isEmulator() {
        // Because && binds tighter than ||, the brand and device prefix checks must both match to
        // count as one test; any other single match is enough on its own.
        return Build.FINGERPRINT.startsWith(StringDecoder.decode("")) || Build.FINGERPRINT.startsWith(StringDecoder.decode("")) || Build.MODEL.contains(StringDecoder.decode("")) || Build.MODEL.contains(StringDecoder.decode("")) || Build.MODEL.contains(StringDecoder.decode("")) || Build.MANUFACTURER.contains(StringDecoder.decode("")) || Build.BRAND.startsWith(StringDecoder.decode("")) && Build.DEVICE.startsWith(StringDecoder.decode("")) || StringDecoder.decode("").equals(Build.PRODUCT);
    }

    /**
     * Sending needs both a known advertising ID and no opt-out. A false result makes InstallTask
     * wait and makes ConversionTask sleep before it fetches.
     */
    private boolean canSendEvents(){
        return hasAdId.get() && !isOptedOut();
    }

    /**
     * Flushes a list of pending events that have happened before the install request was completed,
     * or whose send failed and which go with the next send that succeeds.
     */
    private void flushPendingEvents(){
        // Called only after a successful install or a successful send while initialized, so each
        // replayed track call sends at once instead of queueing again. The lock is reentrant, so
        // the nested queue methods can lock the same map.
        Map<String,Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            for (Map.Entry<String, Object> entry : trackerQueue.entrySet()) {
                PendingEvent event = (PendingEvent) entry.getValue();
                String eventType = event.getEventType();
                if (eventType.equals(EventTracker.eventTypeName)) {
                    String eventName = event.getEventName();
                    String anEventName = this.normalizeKey(eventName);
                    // Clears the throttle entry so the replayed call is not dropped by the window
                    // that the original call started.
                    this.resetLastSent(eventName);
                    this.trackEvent(event.getEventName());
                }
                else if (eventType.equals(EventTracker.eventTypeNameValue)) {
                    String eventKey = keyWithValue(event.getEventName(), event.getEventKey());
                    this.resetLastSent(eventKey);
                    this.trackEventWithValue(event.getEventName(), event.getEventKey());
                }
                else if(eventType.equals(EventTracker.eventTypeNameCount)) {
                    String eventKey = keyWithInt(event.getEventName(), event.getCount());
                    this.resetLastSent(eventKey);
                    this.trackEventWithCount(event.getEventName(), event.getCount());
                }
                else if(eventType.equals(EventTracker.eventTypeRevenue)) {
                    // Revenue calls do not check hasPendingEvent, so without this reset a revenue
                    // event queued at t=0 and flushed at t=600 ms would fall inside the 1000 ms
                    // window and be lost.
                    String eventKey = keyWithRevenue(event.getProductId(), event.getCurrency(), event.getQuantity(), event.getRevenue());
                    this.resetLastSent(eventKey);
                    this.trackRevenue(event.getProductId(), event.getCurrency(), event.getQuantity(), event.getRevenue());
                }
                else if(eventType.equals(EventTracker.eventTypeRevenueCurrency)) {
                    String eventKey = keyWithRevenueCurrency(event.getProductId(), event.getCurrency(), event.getQuantity(), event.getRevenue(), event.getReceipt(), event.getSignature());
                    this.resetLastSent(eventKey);
                    try {
                        // the queue holds the receipt and signature already URL-encoded
                        this.trackRevenueWithCurrency(event.getProductId(), event.getCurrency(), event.getQuantity(), event.getRevenue(), URLDecoder.decode(event.getReceipt(), StringDecoder.decode("")), URLDecoder.decode(event.getSignature(), StringDecoder.decode("")));
                    } catch (UnsupportedEncodingException e) {
                        // A decoding failure skips only this entry; it is still removed by the
                        // clear below.
                        e.printStackTrace();
                    }
                }
                else if(eventType.equals(EventTracker.eventTypeInstall)){
                    this.resetLastSent(eventTypeInstall);
                    // Replays a queued conversion request with the callback stored when it was
                    // queued.
                    this.requestConversion(event.getCallback());
                }
            }
            // Clears every entry after the loop, including any that a replayed call added to the
            // map during it.
            this.pendingEvents.clear();
        }
    }

    /**
     * Handles an event type for the "pending" events list. This stores all the information
     * contained for each event until the appropriate information is gathered and then it sends those
     * events as needed when the install request has been completed.
     */
    class PendingEvent {
        /**
         * Only the fields that match eventType are filled; the rest keep their null or zero
         * defaults.
         */
        private String eventType = null;
        private String eventName = null;
        private String eventKey = null;
        private int count = 0;
        private String productId = null;
        private String currency = null;
        private int quantity = 0;
        private double revenue = 0.00;
        private String receipt = null;
        private String signature = null;
        private ResponseCallback callback = null;

        /**
         * The only constructor that takes its type as given; queueCallback uses it, so the type
         * equals the queue key.
         */
        PendingEvent(String anEvent, ResponseCallback aCallback) {
            this.eventType = anEvent;
            this.callback = aCallback;
        }
        /**
         * The other constructors each stamp a fixed type, which flushPendingEvents compares with
         * the eventType constants to choose how to replay the entry.
         */
        PendingEvent(String anEvent) {
            this.eventType = StringDecoder.decode("");
            this.eventName = anEvent;
        }
        PendingEvent(String anEvent, String aKey) {
            this.eventType = StringDecoder.decode("");
            this.eventName = anEvent;
            this.eventKey = aKey;
        }
        PendingEvent(String anEvent, int count) {
            this.eventType = StringDecoder.decode("");
            this.eventName = anEvent;
            this.count = count;
        }
        PendingEvent(String productId, String currency, int quantity, double revenue) {
            this.eventType = StringDecoder.decode("");
            this.productId = productId;
            this.currency = currency;
            this.quantity = quantity;
            this.revenue = revenue;
        }
        PendingEvent(String productId, String currency, int quantity, double revenue, String receipt, String signature) {
            this.eventType = StringDecoder.decode("");
            this.productId = productId;
            this.currency = currency;
            this.quantity = quantity;
            this.revenue = revenue;
            this.receipt = receipt;
            this.signature = signature;
        }
        private String getEventType() {
            return eventType;
        }
        private String getEventName() {
            return eventName;
        }
        private String getEventKey() {
            return eventKey;
        }
        private int getCount() {
            return count;
        }
        private String getProductId() {
            return productId;
        }
        private String getCurrency() {
            return currency;
        }
        private int getQuantity() {
            return quantity;
        }
        private double getRevenue() {
            return revenue;
        }
        private String getReceipt() {
            return receipt;
        }
        private String getSignature() {
            return signature;
        }
        private ResponseCallback getCallback() {
            return callback;
        }
    }

    /**
     * Runs synchronously and catches every exception, falling back to an empty ID and false. It
     * always returns a new AdIdInfo and overwrites the cached ID and flag, even when the lookup
     * failed.
     */
    private AdIdInfo fetchAdIdInfo() {
        String adId = "";
        Boolean limitAdTracking = false;
        try {
            Object advertisingIdInfo = getAdvertisingIdInfo(this.context);
            if (advertisingIdInfo != null) {
                this.reflectionSucceeded = true;
            }
            // The reflective path is taken only when the device label differs from the one
            // compared here and the reflective call has succeeded; otherwise the Settings.Secure
            // path is used.
            if (!this.getDeviceType().equals(StringDecoder.decode("")) && this.reflectionSucceeded) {
                String res;
                if (advertisingIdInfo != null) {
                    this.reflectionSucceeded = true;
                    res = (String) ReflectionUtils.invoke(advertisingIdInfo, StringDecoder.decode(""), null);
                    adId = res;
                    limitAdTracking = (Boolean) ReflectionUtils.invoke(advertisingIdInfo, StringDecoder.decode(""), null);
                }
            } else {
                ContentResolver cr = this.context.getContentResolver();
                // The default of 2 applies when the setting is absent; only 0 leads to reading the
                // ID, and any other value, including the default, marks tracking as limited and
                // leaves the ID empty.
                int res = Settings.Secure.getInt(cr, StringDecoder.decode(""), 2);
                if (res == 0) {
                    adId = Settings.Secure.getString(cr, StringDecoder.decode(""));
                } else if (res == 2) {
                    limitAdTracking = true;
                } else {
                    limitAdTracking = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caching an empty ID means getAdvertisingIdValue returns "" from adIdInfo on later calls,
        // so buildParams keeps returning an empty map until AdIdTask or a later lookup stores a
        // real ID.
        this.advertisingId = adId;
        this.limitAdTrackingValue = String.valueOf(limitAdTracking);
        this.adIdInfo = new AdIdInfo(adId, limitAdTracking);
        return this.adIdInfo;
    }

    private void startReferrerThread() {
        // Runs ReferrerRunnable on its own plain thread rather than the AsyncTask pool.
        new Thread(new ReferrerRunnable(this)).start();
    }

    /**
     * An asynchronous class for sending the install request to the server.
     * This handles the logic after completion.
     */
    private class InstallTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // The auth header value is a fixed prefix plus the API key in Base64 with flags 10,
            // which is NO_WRAP plus URL_SAFE, so the value has no line breaks.
            boolean success = false;
            try {
                String key = StringDecoder.decode("");
                String value = StringDecoder.decode("") + Base64.encodeToString(EventTracker.this.apiKey.getBytes(), 10);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(key, value);
                // Sends at once when the ad ID is known and the user has not opted out, or when
                // the referrer has been reported; otherwise it waits first.
                if (EventTracker.this.canSendEvents() || EventTracker.installReported.get()) {
                    Map<String, String> defaultParams = EventTracker.this.buildParams(StringDecoder.decode(""));
                    RequestSender sender = new RequestSender();
                    success =  sender.send(StringDecoder.decode(""), defaultParams, headers);
                } else {
                    synchronized (EventTracker.this.waitLock) {
                        try {
                            success = false;
                            // Returns on notifyAll from notifyIfReady or after 15000 ms, whichever
                            // comes first, and sends in both cases; for example, an ID found after
                            // 3 s lets the request go at 3 s instead of 15 s.
                            EventTracker.this.waitLock.wait(15000);
                            Map<String, String> defaultParams = EventTracker.this.buildParams(StringDecoder.decode(""));
                            RequestSender sender = new RequestSender();
                            success =  sender.send(StringDecoder.decode(""), defaultParams, headers);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            success = false;
                        }
                    }
                }
            } catch (Exception e) {

                // Any failure, including a send exception, leaves success false.
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread. Each of the two flags in this preferences file is written
            // only when the install succeeded and the flag is still false, so each is written at
            // most once.
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

            boolean amRunning = prefs.getBoolean(StringDecoder.decode(""), false);

            if (success && !amRunning) {

                prefs.edit().putBoolean(StringDecoder.decode(""), true).commit();
            }
            boolean justFinished = prefs.getBoolean(StringDecoder.decode(""), false);
            if (success && !justFinished) {
                prefs.edit().putBoolean(StringDecoder.decode(""), true).commit();
            }
            synchronized (EventTracker.initialized) {
                // A failed install resets initialized to false, so later track calls queue again
                // and start a new session.
                EventTracker.initialized.set(success);
            }


            // Cleared before the flush, so a track call made during it may start a new session
            // when initialized is false.
            EventTracker.this.runningTask = null;
            if (success) {
                EventTracker.this.flushPendingEvents();
            }
        }
    }

    class AdIdInfo {
        /**
         * limitAdTracking is a Boolean and can be null when AdIdTask's lookup fails.
         */
        private String adId;
        private Boolean limitAdTracking;

        AdIdInfo(String ai, Boolean lat) {
            this.adId = ai;
            this.limitAdTracking = lat;
        }

        private String getAdId(){
            return adId;
        }
        private Boolean getLimitAdTracking(){
            return limitAdTracking;
        }

    }

    public void startDefaultSession() {
        // Same as startSession with no referrer URL and no mode.
        this.startSession(null, null);
    }

    /**
     * Starts the install request unless it is already running or was started too recently.
     * @param referrerUrl    A referrer URL to send with the request, or null.
     * @param mode   Selects blacklist or whitelist mode, or null.
     */
    public void startSession(String referrerUrl, String mode) {
        // The mode text is lower-cased before it is compared, and a match only sets its own flag,
        // unlike enableWhitelistMode and enableBlacklistMode.
        if (mode != null) {
            if (mode.toLowerCase().equals(StringDecoder.decode(""))) {
                this.blacklistMode = true;
            } else if (mode.toLowerCase().equals(StringDecoder.decode(""))) {
                this.whitelistMode = true;
            }
        }
        if (referrerUrl != null) {
            this.referrerUrl = referrerUrl;
        }
        // isThrottled records this call's time whenever it is not throttled, so calls within the
        // window for this key are ignored even if no task ends up starting.
        boolean throttled = this.isThrottled(StringDecoder.decode(""));
        if (!throttled && this.runningTask == null) {
            // The ad-ID lookup runs in parallel with the install task on the thread pool; when it
            // succeeds it wakes a waiting InstallTask through notifyIfReady.
            if (this.advertisingId == null) {
                AdIdTask adIdTask = new AdIdTask();
                adIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            boolean isOptedout = this.isOptedOut();
            // The referrer lookup is skipped once the referrer has been reported or when the user
            // has opted out.
            if (!isOptedout && !installReported.get()) {
                this.startReferrerThread();
            }
            this.runningTask = null;

            InstallTask installTask = new InstallTask();
            // executeOnExecutor returns the task itself, so runningTask stays non-null until
            // onPostExecute clears it.
            this.runningTask = installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Mirrors getLimitAdTracking with the same three tiers, so either getter fills both cached
     * values.
     */
    private String getAdvertisingIdValue() {
        if (this.advertisingId != null && !TextUtils.isEmpty(this.advertisingId)) {
            return this.advertisingId;
        } else if (this.adIdInfo != null) {
            this.advertisingId = this.adIdInfo.getAdId();
            this.limitAdTrackingValue = String.valueOf(this.adIdInfo.getLimitAdTracking());
            return this.advertisingId;
        } else {
            AdIdInfo adIdInfo = this.fetchAdIdInfo();
            if (adIdInfo != null) {
                this.adIdInfo = adIdInfo;
                this.advertisingId = adIdInfo.getAdId();
                this.limitAdTrackingValue = String.valueOf(adIdInfo.getLimitAdTracking());
            }
            return this.advertisingId;
        }

    }

    /**
     * An AsyncTask for sending events asynchronously. Failed events are queued again and flushed
     * after the next send that succeeds.
     */
    private class EventSendTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The default path is for plain events; the two revenue constructors replace it, and
         * doInBackground compares it with one fixed value to decide whether to add revenue fields.
         */
        private String path = StringDecoder.decode("");
        private int count = 0;
        private String eventType;
        private String eventKey;
        private String eventName;
        private String eventValue;
        private String productId;
        private String currency;
        private int quantity;
        private double revenue;
        private String receipt;
        private String signature;

        /**
         * A plain event's name is also its key, matching queueEvent and trackEvent.
         */
        private EventSendTask(String anEvent){
            this.eventType = StringDecoder.decode("");
            anEvent = EventTracker.this.normalizeKey(anEvent);
            this.eventKey = anEvent;
            this.eventName = anEvent;
        }
        /**
         * The key comes from keyWithValue, as in trackEventWithValue, so removePendingEvent and
         * resetLastSent hit the same entries.
         */
        private EventSendTask(String anEvent, String aKey){
            this.eventType = StringDecoder.decode("");
            String key = keyWithValue(anEvent, aKey);
            this.eventKey = key;
            this.eventName = anEvent;
            this.eventValue = aKey;
        }
        private EventSendTask(String anEvent, int count){
            this.eventType = StringDecoder.decode("");
            String key = EventTracker.this.keyWithInt(anEvent, count);
            this.eventKey = key;
            this.eventName = anEvent;
            this.count = count;
        }
        /**
         * Revenue tasks leave eventName null, so doInBackground sends an empty name for them.
         */
        private EventSendTask(String productId, String currency, int quantity, double revenue) {
            this.eventType = StringDecoder.decode("");
            String key = EventTracker.this.keyWithRevenue(productId, currency, quantity, revenue);
            this.eventKey = key;
            this.path = StringDecoder.decode("");
            this.productId = productId;
            this.currency = currency;
            this.quantity = quantity;
            this.revenue = revenue;
        }
        /**
         * The receipt and signature arrive already URL-encoded from trackRevenueWithCurrency and
         * are sent as they are.
         */
        private EventSendTask(String productId, String currency, int quantity, double revenue, String receipt, String signature) {
            this.eventType = StringDecoder.decode("");
            String key = EventTracker.this.keyWithRevenueCurrency(productId, currency, quantity, revenue, receipt, signature);
            this.eventKey = key;
            this.path = StringDecoder.decode("");
            this.productId = productId;
            this.currency = currency;
            this.quantity = quantity;
            this.revenue = revenue;
            this.receipt = receipt;
            this.signature = signature;
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            String name;
            Map<String, String> defaultParams;
            try {
                name = this.eventName;
                if (this.eventName == null) {
                    name = "";
                }
                // May be an empty map when no advertising ID is known; the send still happens with
                // only the event fields.
                defaultParams = EventTracker.this.getDefaultParams();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            try {
                defaultParams.put(StringDecoder.decode(""), name);
                // A count is sent only for tasks without a value and with a non-zero count, so a
                // count of 0 is never sent: trackEventWithCount("x", 0) sends the name alone.
                if ((this.eventValue == null) && !(this.count == 0)) {
                    defaultParams.put(StringDecoder.decode(""), Integer.toString(this.count));
                }
                if (this.eventValue != null) {
                    defaultParams.put(StringDecoder.decode(""), this.eventValue);
                }

                // These fields are added after buildParams has signed the map, so the signature
                // does not cover them.
                if (this.path.equals(StringDecoder.decode(""))) {
                    defaultParams.put(StringDecoder.decode(""), this.currency);
                    defaultParams.put(StringDecoder.decode(""), this.productId);
                    defaultParams.put(StringDecoder.decode(""), String.valueOf(this.quantity));
                    defaultParams.put(StringDecoder.decode(""), String.valueOf(this.revenue));
                    if (this.signature != null) {
                        defaultParams.put(StringDecoder.decode(""), this.signature);
                    }
                    if (this.receipt != null) {
                        defaultParams.put(StringDecoder.decode(""), this.receipt);
                    }
                }
                String headersName = StringDecoder.decode("");
                // Same header as InstallTask: a fixed prefix plus the URL-safe, unwrapped Base64
                // form of the API key.
                String headersVal = StringDecoder.decode("") + Base64.encodeToString(EventTracker.this.apiKey.getBytes(), 10);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(headersName, headersVal);
                RequestSender sender = new RequestSender();
                return sender.send(this.path, defaultParams, headers);
            } catch (Exception e) {
                // Any exception counts as a failure, which sends the event to replayEvent.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On success, the queued copy and the throttle entry are removed, and the queue is
            // flushed only when the install has already succeeded. On failure, replayEvent queues
            // the event again by type, to wait for the next successful send.
            if (success) {
                EventTracker.this.removePendingEvent(this.eventKey);
                EventTracker.this.resetLastSent(this.eventKey);
                if (EventTracker.initialized.get()) {
                    EventTracker.this.flushPendingEvents();
                }
            } else {
                EventTracker.this.replayEvent(this);
            }
        }
    }

    private class ConversionTask extends AsyncTask<ResponseCallback, Void, String> {
        /**
         * The callback comes in through the constructor; the varargs of doInBackground are not
         * read.
         */
        private final ResponseCallback callback;

        public ConversionTask(ResponseCallback aCallback) {
            this.callback = aCallback;
        }

        @Override
        protected String doInBackground(ResponseCallback... params) {
            Context context = EventTracker.this.context;
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

            // The "first request" flag defaults to true, is cleared before the fetch, and is
            // passed on so that the callback can tell the first conversion apart.
            boolean firstRequest = prefs.getBoolean(StringDecoder.decode(""), true);

            boolean canSend = EventTracker.this.canSendEvents();
            // When sending is not yet allowed, the task sleeps 5 s on its pool thread and then
            // fetches anyway, whether or not the conditions have changed.
            if (canSend){
                if (firstRequest) {
                    prefs.edit().putBoolean(StringDecoder.decode(""), false).commit();
                }
                Map<String, String> defaultParams = EventTracker.this.getDefaultParams();
                defaultParams.put(StringDecoder.decode(""), EventTracker.this.apiKey);
                RequestSender sender = new RequestSender();
                // A null result skips handleResponse, so no callback is posted for that attempt.
                String tempResult = sender.fetch(StringDecoder.decode(""), defaultParams);
                if (tempResult != null) {
                    EventTracker.this.handleResponse(this.callback, tempResult, firstRequest);
                }
                return tempResult;
            }
            else{
                EventTracker.this.currentCallback = this.callback;
                try {
                    Thread.sleep(5000);
                    if (firstRequest) {
                        prefs.edit().putBoolean(StringDecoder.decode(""), false).commit();
                    }
                    Map<String, String> defaultParams = EventTracker.this.getDefaultParams();
                    defaultParams.put(StringDecoder.decode(""), EventTracker.this.apiKey);
                    RequestSender sender = new RequestSender();
                    String tempResult = sender.fetch(StringDecoder.decode(""), defaultParams);
                    if (tempResult != null) {
                        EventTracker.this.handleResponse(this.callback, tempResult, firstRequest);
                    }
                    return tempResult;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A response counts as valid only when it parses as a JSON object with at least one
            // field; an empty object or invalid JSON counts as a failure.
            boolean validResponse = false;
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    int len = json.length();
                    if(len > 0){
                        validResponse = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (validResponse){
                EventTracker.this.removePendingEvent(StringDecoder.decode(""));
            }
            else {
                // Queues the callback for the next flush; if one is already queued under this key,
                // queueCallback keeps the first and drops this one.
                EventTracker.this.queueCallback(StringDecoder.decode(""), this.callback);
            }
        }
    }

    /**
     * Same lookup as fetchAdIdInfo but asynchronous. The fields stay null when a lookup fails, so
     * the cached flag can become the text "null".
     */
    private class AdIdTask extends AsyncTask<Void, Void, AdIdInfo> {
        String adId;
        Boolean limitAdTracking;

        @Override
        protected AdIdInfo doInBackground(Void... params) {

            try {

                Object advertisingIdInfo = getAdvertisingIdInfo(EventTracker.this.context);
                if (advertisingIdInfo != null) {
                    EventTracker.this.reflectionSucceeded = true;
                }
                if (!EventTracker.this.getDeviceType().equals(StringDecoder.decode("")) && EventTracker.this.reflectionSucceeded) {

                    if (advertisingIdInfo != null) {
                        EventTracker.this.reflectionSucceeded = true;
                        adId = (String) ReflectionUtils.invoke(advertisingIdInfo, StringDecoder.decode(""), null);
                        limitAdTracking = (Boolean) ReflectionUtils.invoke(advertisingIdInfo, StringDecoder.decode(""), null);
                    }
                } else {
                    ContentResolver cr = EventTracker.this.context.getContentResolver();
                    int res = Settings.Secure.getInt(cr, StringDecoder.decode(""), 2);

                    if (res == 0) {
                        adId = Settings.Secure.getString(cr, StringDecoder.decode(""));
                        // Unlike fetchAdIdInfo, this path sets the flag explicitly, so a readable
                        // ID is always paired with false.
                        limitAdTracking = false;
                    } else if (res == 2) {
                        limitAdTracking = true;
                    } else {
                        limitAdTracking = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventTracker.this.advertisingId = adId;
            EventTracker.this.limitAdTrackingValue = String.valueOf(limitAdTracking);
            // Overwrites the shared cache from the pool thread while other tasks may read it
            // through the getters.
            return EventTracker.this.adIdInfo = new AdIdInfo(adId, limitAdTracking);
        }

        @Override
        protected void onPostExecute(AdIdInfo info) {
            // hasAdId is set only for a non-empty ID; with no ID, canSendEvents stays false, and
            // InstallTask falls back to its 15 s timeout unless installReported is set.
            if (info != null) {
                if (info != null && info.getAdId() != null && !TextUtils.isEmpty(info.getAdId())) {
                    EventTracker.hasAdId.set(true);
                    EventTracker.this.notifyIfReady(StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Acts as a dynamic Proxy for a listener interface loaded by name: connect builds a client
     * reflectively and passes the proxy to it, and the client's callbacks arrive in invoke.
     * retryCount and connected persist across reconnects, limiting retries and stopping them once
     * details have been read.
     */
    public class InstallReferrerHandler implements InvocationHandler {

        private static final String tag = StringDecoder.decode("");
        private final Object lock;
        private Object referrerClient;
        private Context context;
        private int retryCount = 0;
        private boolean connected;

        public InstallReferrerHandler(Context context) {
            this.context = context;
            this.lock = new Object();
            this.connected = false;
        }

        /**
         * Determines the method call to be invoked
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Every path returns null. One method name with a single Integer argument is passed to
            // onReferrerResponse, another name only logs, and anything else is ignored.
            if (method == null) {
                return null;
            }
            String methodName = method.getName();
            if (methodName == null) {
                return null;
            }
            Object[] safeArgs = args;
            if (safeArgs == null) {
                safeArgs = new Object[0];
            }
            if (methodName.equals(StringDecoder.decode(""))) {

                if (safeArgs.length != 1) {
                    return null;
                }
                Object obj = safeArgs[0];
                if (!(obj instanceof Integer)) {
                    return null;
                }
                Integer code = (Integer) obj;
                if (code == null) {
                    return null;
                }
                int responseCode = code.intValue();
                this.onReferrerResponse(responseCode);

            } else {
                if (methodName.equals(StringDecoder.decode(""))) {
                    Log.d(tag, StringDecoder.decode(""));
                }
            }
            return null;
        }

        public void connect() {

            // Drops any earlier client before checking connected; when details were already read,
            // the referrer is reported as ready again and no new client is made.
            this.disconnect();
            synchronized (this.lock) {
                if (this.connected) {
                    this.markReferrerReady(true);
                    return;
                }
            }

            if (this.context == null) {
                return;
            }

            // A static factory call with the Context yields an object on which a no-argument
            // method is called to get the client; any failure leaves the handler without a client,
            // and connect returns.
            this.referrerClient = this.createReferrerClient(this.context);

            if (this.referrerClient == null) {
                return;
            }
            Class installReferrerStateListenerClass = this.loadReferrerClass();
            if (installReferrerStateListenerClass == null) {
                return;
            }
            Object proxy = this.createProxy(installReferrerStateListenerClass);
            if (proxy == null) {
                return;
            }

            this.startConnection(installReferrerStateListenerClass, proxy);
        }

        //Method to retrieve the install referrer for the application
        private String getInstallReferrer(Object referrerResponse) {
            // Each detail getter returns null when there is no response or when the reflective
            // call throws.
            if (referrerResponse != null) {
                try {
                    return (String) ReflectionUtils.invoke(referrerResponse, StringDecoder.decode(""), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        //Method to retrieve the response details for the application
        private Object getReferrerDetails() {
            if (this.referrerClient != null) {
                try {
                    return ReflectionUtils.invoke(this.referrerClient, StringDecoder.decode(""), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        //Method to retrieve the time of the attributed click for the application
        private Long getClickTime(Object referrerResponse) {
            if (referrerResponse != null) {
                try {
                    return (Long) ReflectionUtils.invoke(referrerResponse, StringDecoder.decode(""), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        //Method to retrieve the time of the install for the application, plus 30
        private Long getInstallTime(Object referrerResponse) {
            if (referrerResponse != null) {
                try {
                    // If the reflective call returns null, unboxing throws a NullPointerException,
                    // which the catch turns into null.
                    return (Long) ReflectionUtils.invoke(referrerResponse, StringDecoder.decode(""), null) + 30L;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
        //Method to create the referrer client
        private Object createReferrerClient(Context context){
            try {
                Object factoryResult = ReflectionUtils.invokeStatic(StringDecoder.decode(""), StringDecoder.decode(""), new Class[]{Context.class}, new Object[]{context});
                return ReflectionUtils.invoke(factoryResult, StringDecoder.decode(""), null);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        private Class loadReferrerClass() {

            try {
                // Returns null when the listener interface cannot be loaded, which makes connect
                // return without starting.
                return Class.forName(StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        //Method to create the proxy
        private Object createProxy(Class installReferrerStateListenerClass) {

            Object proxy = null;
            try {
                // newProxyInstance throws IllegalArgumentException when the loaded class cannot be
                // proxied, for example when it is not an interface; that case returns null.
                proxy = Proxy.newProxyInstance(installReferrerStateListenerClass.getClassLoader(), new Class[]{installReferrerStateListenerClass}, this);
                return proxy;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }
        }
        //Method to handle the setup response code of the referrer connection
        private void onReferrerResponse(int responseCode) {
            // Codes -1, 1 and 3 retry, 0 reads the referrer details, 2 only logs, and any other
            // code disconnects.
            switch (responseCode) {
                case -1:

                    Log.d(InstallReferrerHandler.tag, StringDecoder.decode(""));

                    this.retryConnection();
                    break;
                case 0:
                    try {
                        Object result = this.getReferrerDetails();
                        String referrer = this.getInstallReferrer(result);
                        Long clickTime = this.getClickTime(result);
                        Long installTime = this.getInstallTime(result);
                        Log.d(InstallReferrerHandler.tag, StringDecoder.decode("") + referrer);
                        Log.d(InstallReferrerHandler.tag, StringDecoder.decode("") + clickTime);
                        Log.d(InstallReferrerHandler.tag, StringDecoder.decode("") + installTime);

                        Context context = this.context;
                        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

                        // Only a non-empty referrer marks the referrer ready and stores it; an
                        // empty one still lets the times below be stored and still ends the
                        // connection.
                        if (referrer != null && !TextUtils.isEmpty(referrer)) {

                            EventTracker.this.installReferrer = referrer;
                            this.markReferrerReady(true);
                            prefs.edit().putBoolean(StringDecoder.decode(""), true).commit();
                            prefs.edit().putString(StringDecoder.decode(""), EventTracker.this.installReferrer).commit();

                        }
                        if (clickTime != null && Long.valueOf(clickTime) != null) {

                            EventTracker.this.referrerClickTime = clickTime;
                            prefs.edit().putString(StringDecoder.decode(""), Long.toString(EventTracker.this.referrerClickTime)).commit();
                        }
                        if (installTime != null && Long.valueOf(installTime) != null) {

                            EventTracker.this.referrerInstallTime = installTime;

                            prefs.edit().putString(StringDecoder.decode(""), Long.toString(EventTracker.this.referrerInstallTime)).commit();
                        }


                        // Set under the lock that retryConnection and connect read, so pending
                        // retries stop after details have been read once.
                        synchronized (this.lock) {
                            this.connected = true;
                        }
                        this.disconnect();
                    } catch (Exception e) {


                        // Any exception while reading or storing the details counts as one retry
                        // attempt.
                        this.retryConnection();
                    }
                    break;
                case 1:
                    Log.d(InstallReferrerHandler.tag, StringDecoder.decode(""));

                    this.retryConnection();
                    break;
                case 2:
                    Log.d(InstallReferrerHandler.tag, StringDecoder.decode(""));

                    break;
                case 3:
                    Log.d(InstallReferrerHandler.tag, StringDecoder.decode(""));
                    this.retryConnection();
                    break;
                default:
                    this.disconnect();
            }
        }


        private void startConnection(Class installReferrerStateListenerClass, Object proxy) {

            try {
                // Passes the proxy as the listener argument; exceptions are only logged, so no
                // callback arrives and nothing schedules a retry.
                ReflectionUtils.invoke(referrerClient, StringDecoder.decode(""), new Class[]{installReferrerStateListenerClass}, proxy);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void disconnect() {

            // Ends the client connection reflectively and drops the reference; with no client, the
            // call does nothing.
            if (this.referrerClient != null) {
                try {
                    ReflectionUtils.invoke(this.referrerClient, StringDecoder.decode(""), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.referrerClient = null;
            }
        }


        private void markReferrerReady(boolean success) {

            // installReported is set even when success is false, which lets InstallTask send
            // without waiting; installConfirmed needs success.
            EventTracker.installReported.set(true);
            if (success) {
                EventTracker.installConfirmed.set(true);
            }
            EventTracker.this.notifyIfReady(StringDecoder.decode(""));

        }

        private void retryConnection() {

            synchronized (this.lock) {
                if (this.connected) {
                    return;
                }

            }

            // The counter is never reset, so one handler makes at most three reconnect attempts in
            // total: calls one to three reconnect, and the fourth returns.
            this.retryCount++;
            if (this.retryCount > 3) {
                return;
            }
            try {
                // Sleeps 1 s on the thread that delivered the callback before reconnecting.
                Thread.sleep(1000);
                this.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to whitelist mode and turns blacklist mode off.
     */
    public void enableWhitelistMode() {
        // Clears the other flag, unlike the mode argument of startSession.
        this.blacklistMode = false;
        this.whitelistMode = true;
    }

    /**
     * Switches to blacklist mode and turns whitelist mode off.
     */
    public void enableBlacklistMode() {
        this.whitelistMode = false;
        this.blacklistMode = true;
    }


    private boolean markSent(String eventName) {
        // Always returns true; the stored value is epoch milliseconds, which isThrottled subtracts
        // from the current time.
        long now = new java.util.Date().getTime();
        this.lastSentTimes.put(eventName, Long.valueOf(now));
        return true;
    }

    /**
     * Builds the key used to throttle and queue a revenue event.
     * @return A String representation of the key
     */
    private String keyWithRevenue(String productId, String currency, int quantity, double price) {
        // Joins productId, currency, quantity and Double.toString(price) with fixed separators; a
        // price of 2 appears as "2.0", so 2 and 2.0 give the same key.
        return productId + StringDecoder.decode("") + currency + StringDecoder.decode("") + Integer.toString(quantity) + StringDecoder.decode("") + Double.toString(price);
    }

    /**
     * Builds the key used to throttle and queue a revenue event; the receipt and
     * signature are not part of the key.
     * @return A String representation of the key
     */
    private String keyWithRevenueCurrency(String productId, String currency, int quantity, double price, String receipt, String signature) {
        return productId + StringDecoder.decode("") + currency + StringDecoder.decode("") + Integer.toString(quantity) + StringDecoder.decode("") + Double.toString(price);
    }

    /**
     * Builds the key used to throttle and queue an event with a value.
     * @return  A String representation of the key
     */
    private String keyWithValue(String eventName, String eventValue) {
        // Used both as the throttle key and as the queue key, so a value event is deduplicated per
        // name and value pair.
        return eventName + StringDecoder.decode("") + eventValue;
    }

    /**
     * Builds the key used to throttle and queue an event with a count.
     * @return A String representation of the key
     */
    private String keyWithInt(String eventName, int count) {
        // Each distinct count gives its own key, so counts 3 and 4 for one event name are
        // throttled separately.
        return eventName + StringDecoder.decode("") + Integer.toString(count);
    }

    /**
     * Returns the key unchanged.
     */
    private String normalizeKey(String key) {
        return key;
    }


    private boolean hasPendingEvent(String aKey) {
        // Lets a call whose key is still queued pass the throttle in the event methods, so a
        // retried event is not lost to its own earlier call.
        if (this.pendingEvents.containsKey(aKey)) {
            return true;
        }
        return false;
    }

    private boolean addPendingWithValue(String anEvent, String aKey) {
        Map<String, Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            String key = keyWithValue(anEvent, aKey);
            // Returns false and keeps the first entry when the key is already queued.
            if (trackerQueue.containsKey(key)) {
                return false;
            }
            PendingEvent event = new PendingEvent(anEvent, aKey);
            trackerQueue.put(key, event);
            return true;
        }
    }

    /**
     * Returns whether an entry was removed; callers ignore the result.
     */
    private boolean resetLastSent(String eventName) {
        if (this.lastSentTimes.containsKey(eventName)) {
            this.lastSentTimes.remove(eventName);
            return true;
        }
        return false;
    }

    final void notifyIfReady(String anEventName) {
        // Every branch needs hasAdId. Waking then also needs the referrer flag with the network
        // flag not set, or the network flag with the referrer reported, or the network flag with
        // both referrer flags. With only hasAdId set, nothing wakes and InstallTask waits the full
        // 15 s.
        if (hasAdId.get() && hasReferrerFlag.get() && !networkReady.get()) {
            synchronized (this.waitLock) {
                wakeSignal.set(true);
                this.waitLock.notifyAll();
            }
        } else if (hasAdId.get() && networkReady.get() && installReported.get()) {
            synchronized (this.waitLock) {
                wakeSignal.set(true);
                this.waitLock.notifyAll();
            }
        } else if (hasAdId.get() && networkReady.get() && referrerChecked.get() && hasReferrerFlag.get()) {
            synchronized (this.waitLock) {
                wakeSignal.set(true);
                this.waitLock.notifyAll();
            }
        }
    }

    /**
     * A call that is not throttled records the current time, so checking counts as a send.
     * Throttled calls leave the time alone, so the window runs from the last accepted call:
     * last=10,000 ms and now=10,600 ms gives 600 < 1000, which is throttled; at now=11,200 ms the
     * call passes and the stored time becomes 11,200.
     */
    private boolean isThrottled(String aKey){
        if (this.lastSentTimes.containsKey(aKey)) {
            long now = new java.util.Date().getTime();
            long last = this.lastSentTimes.get(aKey).longValue();
            // installDelayMs applies only to the one key compared here; every other key uses
            // dedupeWindowMs.
            long throttleWindow = aKey.equals(StringDecoder.decode("")) ? installDelayMs : dedupeWindowMs;
            if (now - last < throttleWindow) {
                return true;
            } else {

                this.markSent(aKey);
                return false;
            }
        } else {

            this.markSent(aKey);
            return false;
        }
    }

    private boolean queueEvent(String anEventName){
        Map<String,Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            anEventName = this.normalizeKey(anEventName);
            // Duplicate names are ignored while queued, so tracking one event several times before
            // the install completes sends it once in the flush.
            if (trackerQueue.containsKey(anEventName)) {
                return false;
            }
            PendingEvent event = new PendingEvent(anEventName);
            trackerQueue.put(anEventName, event);
            return true;
        }
    }

    private boolean queueEventWithInt(String anEvent, int count){
        Map<String,Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            String key = keyWithInt(anEvent, count);
            if (trackerQueue.containsKey(key)) {
                return false;
            }
            PendingEvent event = new PendingEvent(anEvent, count);
            trackerQueue.put(key, event);
            return true;
        }
    }

    private boolean queueRevenue(String productId, String currency, int quantity, double revenue){
        Map<String,Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            String key = keyWithRevenue(productId, currency, quantity, revenue);
            if (trackerQueue.containsKey(key)) {
                return false;
            }
            PendingEvent event = new PendingEvent(productId, currency, quantity, revenue);
            trackerQueue.put(key, event);
            return true;
        }
    }

    private boolean queueRevenueWithCurrency(String productId, String currency, int quantity, double revenue, String receipt, String signature){
        Map<String,Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            String key = keyWithRevenueCurrency(productId, currency, quantity, revenue, receipt, signature);
            if (trackerQueue.containsKey(key)) {
                return false;
            }
            PendingEvent event = new PendingEvent(productId, currency, quantity, revenue, receipt, signature);
            trackerQueue.put(key, event);
            return true;
        }
    }

    /**
     * Keyed by the type string alone, so only one conversion callback can wait at a time.
     */
    private boolean queueCallback(String type, ResponseCallback aCallback){
        Map<String,Object> trackerQueue = this.pendingEvents;
        synchronized (trackerQueue) {
            if (trackerQueue.containsKey(type)) {
                return false;
            }
            PendingEvent event = new PendingEvent(type, aCallback);
            trackerQueue.put(type, event);
            return true;
        }
    }
    private boolean removePendingEvent(String key){
        // Returns whether anything was removed; a missing key is not an error.
        if (this.pendingEvents.containsKey(key)) {
            this.pendingEvents.remove(key);
            return true;
        }
        return false;
    }
    private static Object getAdvertisingIdInfo(Context context) throws Exception {
        // A static reflective call with the Context as its only argument; exceptions reach the
        // callers, which catch them.
        return ReflectionUtils.invokeStatic(StringDecoder.decode(""), StringDecoder.decode(""), new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * Tracks an event by name.
     */
    public void trackEvent(String anEvent){
        // Empty or null names are only logged. A throttled name is dropped unless it is still
        // queued. Before the install succeeds the name is queued, and a session starts if none is
        // running; after that it is sent at once on the thread pool.
        if (!TextUtils.isEmpty(anEvent)) {
            anEvent = this.normalizeKey(anEvent);
            if (this.isThrottled(anEvent) && !this.hasPendingEvent(anEvent)) {
                return;
            }
            if (!initialized.get()) {
                // Both branches queue; they differ only in whether a new session is started.
                if (this.runningTask != null) {
                    this.queueEvent(anEvent);
                } else {
                    this.queueEvent(anEvent);
                    this.startDefaultSession();
                }
            } else {
                EventSendTask eventSendTask = new EventSendTask(anEvent);
                eventSendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            Log.d(EventTracker.logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Tracks an event with a string value.
     */
    public void trackEventWithValue(String eventName, String eventValue){
        // Both the name and the value must be non-empty, or the call is only logged.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventValue)) {

            String key = keyWithValue(eventName, eventValue);
            if (this.isThrottled(key) && !this.hasPendingEvent(key)) {
                return;
            }
            if (!initialized.get()) {
                if (this.runningTask != null) {
                    this.addPendingWithValue(eventName, eventValue);
                } else {
                    this.addPendingWithValue(eventName, eventValue);
                    this.startDefaultSession();
                }
            } else {
                EventSendTask eventSendTask = new EventSendTask(eventName, eventValue);
                eventSendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            Log.d(EventTracker.logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Tracks an event with an integer value.
     */
    public void trackEventWithCount(String eventName, int count){
        // Any count is accepted, including 0 and negative values, although a count of 0 is not
        // sent as a param.
        if (!TextUtils.isEmpty(eventName)) {

            String key = keyWithInt(eventName, count);
            if (this.isThrottled(key) && !this.hasPendingEvent(key)) {
                return;
            }
            if (!initialized.get()) {
                if (this.runningTask != null) {
                    this.queueEventWithInt(eventName, count);
                } else {
                    this.queueEventWithInt(eventName, count);
                    this.startDefaultSession();
                }
            } else {
                EventSendTask eventSendTask = new EventSendTask(eventName, count);
                eventSendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            Log.d(EventTracker.logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Tracks a revenue event. The second argument must be one of the allowed values.
     */
    public void trackRevenue(String productId, String currency, int quantity, double revenue){
        // Needs a non-empty product ID, an allowed currency and a quantity of at least 1; the
        // revenue amount itself is not checked.
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(currency) && allowedCurrencies.contains(currency) && quantity > 0) {


            String key = keyWithRevenue(productId, currency, quantity, revenue);

            // Unlike the event methods, a queued key does not bypass the throttle here, which is
            // why flushPendingEvents resets it before replaying.
            if (this.isThrottled(key)) {

                return;
            }
            if (!initialized.get()) {
                if (this.runningTask != null) {
                    this.queueRevenue(productId, currency, quantity, revenue);
                } else {
                    this.queueRevenue(productId, currency, quantity, revenue);
                    this.startDefaultSession();
                }
            } else {
                EventSendTask eventSendTask = new EventSendTask(productId, currency, quantity, revenue);
                eventSendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            Log.d(EventTracker.logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Tracks a revenue event with URL-encoded receipt and signature; falls back to
     * {@link #trackRevenue} if encoding fails.
     */
    public void trackRevenueWithCurrency(String productId, String currency, int quantity, double revenue, String receipt, String signature){
        String encodedReceipt;
        String encodedSignature;
        try {
            // Encoded before validation; if the charset is unsupported, the event falls back to a
            // plain revenue event without receipt or signature.
            encodedReceipt = URLEncoder.encode(receipt, StringDecoder.decode(""));
            encodedSignature = URLEncoder.encode(signature, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            this.trackRevenue(productId, currency, quantity, revenue);
            return;
        }
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(currency) && allowedCurrencies.contains(currency) && quantity > 0) {
            // The key is the same shape as keyWithRevenue's, so the encoded receipt and signature
            // do not change how it is throttled or queued.
            String key = keyWithRevenueCurrency(productId, currency, quantity, revenue, encodedReceipt, encodedSignature);
            if (this.isThrottled(key)) {
                return;
            }
            if (!initialized.get()) {
                if (this.runningTask != null) {
                    // The queue holds the encoded receipt and signature; flushPendingEvents
                    // decodes them again so that this method does not encode them twice.
                    this.queueRevenueWithCurrency(productId, currency, quantity, revenue, encodedReceipt, encodedSignature);
                } else {
                    this.queueRevenueWithCurrency(productId, currency, quantity, revenue, encodedReceipt, encodedSignature);
                    this.startDefaultSession();
                }
            } else {
                EventSendTask eventSendTask = new EventSendTask(productId, currency, quantity, revenue, encodedReceipt, encodedSignature);
                eventSendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            Log.d(EventTracker.logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Sends the conversion request for the given callback, or queues it until the install
     * request has succeeded.
     */
    public void requestConversion(ResponseCallback aCallback) {
        // Throttled under eventTypeInstall, the same key used to queue it, so flushPendingEvents
        // resets it before replaying.
        if (this.isThrottled(EventTracker.eventTypeInstall)) {
            return;
        }
        if (!initialized.get()) {
            if (this.runningTask != null) {
                this.queueCallback(EventTracker.eventTypeInstall, aCallback);
            } else {
                this.queueCallback(EventTracker.eventTypeInstall, aCallback);
                this.startDefaultSession();
            }
        } else {
            // The varargs array is empty because ConversionTask takes its callback through the
            // constructor.
            new ConversionTask(aCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ResponseCallback[0]);
        }
    }


    private String signParams(Map<String, String> params) {
        // Concatenates six param values in a fixed order with separators; a missing key appends
        // the text "null", so the signature depends on which keys survived filtering.
        String val = params.get(StringDecoder.decode("")) + StringDecoder.decode("");
        val = val + params.get(StringDecoder.decode("")) + StringDecoder.decode("");
        val = val + params.get(StringDecoder.decode("")) + StringDecoder.decode("");
        val = val + params.get(StringDecoder.decode("")) + StringDecoder.decode("");
        val = val + params.get(StringDecoder.decode("")) + StringDecoder.decode("");
        val = val + params.get(StringDecoder.decode(""));
        try {
            Mac sha256 = Mac.getInstance(StringDecoder.decode(""));
            // The key is the secret's bytes in the platform default charset; callers check that
            // the secret is not null first.
            SecretKeySpec secret_key = new SecretKeySpec(this.secret.getBytes(), StringDecoder.decode(""));
            sha256.init(secret_key);
            // Base64.DEFAULT output ends with a line break, which becomes part of the signature
            // param. An unknown algorithm or an invalid key returns an empty string.
            return Base64.encodeToString(sha256.doFinal(val.getBytes()), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Collects every value up front, returns an empty map when no advertising ID is known, fills
     * the full map, and then applies the blacklist, whitelist, include or exclude rules before
     * signing. The aScope argument does not affect the result.
     */
    private Map<String, String> buildParams(String aScope) {
        Map<String, String> params = new HashMap<String, String>();

        try {
            Context context = this.context;
            SharedPreferences prefs = context.getSharedPreferences(EventTracker.prefsName, Context.MODE_PRIVATE);
            String referrer = prefs.getString(EventTracker.installReferrerKey, null);
            String deviceId = this.getOrCreateDeviceId();
            String limitAdTracking = this.getLimitAdTracking();
            String advertisingId = this.getAdvertisingIdValue();
            String platform = this.getDeviceType();
            String bundleId = context.getPackageName();
            String timeZone = TimeZone.getDefault().getID();
            String carrier = this.getCarrierName();
            boolean isEmulator = isEmulator();
            String networkType = this.getNetworkType();

            // Callers still send with this empty map, so requests made before an ID is known carry
            // no device params.
            if ((advertisingId == null) || advertisingId.equals("")) {
                return params;
            }
            params.put(StringDecoder.decode(""), bundleId);
            params.put(StringDecoder.decode(""), advertisingId);
            params.put(StringDecoder.decode(""), platform);
            params.put(StringDecoder.decode(""), limitAdTracking);
            params.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
            // getPackageInfo throwing for an unknown package goes to the outer catch, which
            // returns the map filled so far without a signature.
            params.put(StringDecoder.decode(""), context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + StringDecoder.decode("") + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            params.put(StringDecoder.decode(""), EventTracker.sdkVersion);
            params.put(StringDecoder.decode(""), String.valueOf(Build.DEVICE));
            params.put(StringDecoder.decode(""), timeZone);
            params.put(StringDecoder.decode(""), deviceId);
            params.put(StringDecoder.decode(""), this.sessionId);
            params.put(StringDecoder.decode(""), String.valueOf(Build.MANUFACTURER));
            params.put(StringDecoder.decode(""), String.valueOf(Build.MODEL));
            params.put(StringDecoder.decode(""), String.valueOf(Build.BRAND));
            params.put(StringDecoder.decode(""), String.valueOf(Build.PRODUCT));
            params.put(StringDecoder.decode(""), String.valueOf(new java.util.Date().getTime()));
            if (this.appId != null && this.appId != 0) {
                params.put(StringDecoder.decode(""), String.valueOf(this.appId));
            }
            if (isEmulator) {
                params.put(StringDecoder.decode(""), String.valueOf(isEmulator));
            }
            // The referrer and its times are sent only until the installSentKey preference becomes
            // true. The duration is in seconds: an end time 2500 ms after startTime gives 2.5
            // before DecimalFormat formats it.
            if (this.installReferrer != null && !Boolean.valueOf(prefs.getBoolean(EventTracker.installSentKey, false))) {
                params.put(StringDecoder.decode(""), this.installReferrer);
                if (this.referrerClickTime != null) {
                    params.put(StringDecoder.decode(""), String.valueOf(this.referrerClickTime));
                }
                if (this.referrerInstallTime != null) {
                    params.put(StringDecoder.decode(""), String.valueOf(this.referrerInstallTime));
                }
                if (this.startTime != 0 && this.referrerEndTime != 0) {
                    String key = StringDecoder.decode("");
                    DecimalFormat dft = new DecimalFormat(StringDecoder.decode(""));
                    long refEnd = this.referrerEndTime;
                    long start = this.startTime;
                    double diff = refEnd - start;
                    params.put(key, dft.format(diff / 1000.0));
                }
            }
            // The stored referrer is sent unless the limitAdTrackingKey preference is true, under
            // a different key depending on whether this session has a referrer.
            if (referrer != null && !Boolean.valueOf(prefs.getBoolean(EventTracker.limitAdTrackingKey, false))) {
                String key = StringDecoder.decode("");
                if (this.installReferrer != null) {
                    params.put(key, referrer);
                } else {
                    key = StringDecoder.decode("");
                    params.put(key, referrer);
                }
                if (this.startTime != 0 && this.lastInstallTime != 0) {
                    key = StringDecoder.decode("");
                    DecimalFormat dft = new DecimalFormat(StringDecoder.decode(""));
                    long lint = this.lastInstallTime;
                    long start = this.startTime;
                    double diff = lint - start;
                    params.put(key, dft.format(diff / 1000.0));
                }
            }
            if (this.referrerUrl != null) {
                // Decodes up to three times and re-encodes the first result that a further decode
                // leaves unchanged, found by reference. For "a%2520b": "a%20b", then "a b", then
                // "a b" again (the same instance), so "a b" is encoded as "a+b". A malformed
                // escape throws, and the outer catch returns a partial map.
                String referrerURL = URLDecoder.decode(this.referrerUrl, StringDecoder.decode(""));
                String referrerURL2 = URLDecoder.decode(referrerURL, StringDecoder.decode(""));
                String referrerURL3 = URLDecoder.decode(referrerURL2, StringDecoder.decode(""));
                String referrerURLEncode = URLEncoder.encode(this.referrerUrl, StringDecoder.decode(""));
                try {
                    // URLDecoder returns the same instance when nothing was decoded
                    if (this.referrerUrl == referrerURL) {
                        referrerURLEncode = URLEncoder.encode(referrerURL, StringDecoder.decode(""));
                    } else if (referrerURL == referrerURL2) {
                        referrerURLEncode = URLEncoder.encode(referrerURL2, StringDecoder.decode(""));
                    } else if (referrerURL2 == referrerURL3) {
                        referrerURLEncode = URLEncoder.encode(referrerURL3, StringDecoder.decode(""));
                    } else {
                        referrerURLEncode = URLEncoder.encode(this.referrerUrl, StringDecoder.decode(""));
                    }
                } catch (UnsupportedEncodingException e) {
                }
                params.put(StringDecoder.decode(""), referrerURLEncode);
            }
            // Carrier and network type may be empty strings when the lookup fails or the network
            // is neither Wi-Fi nor mobile.
            params.put(StringDecoder.decode(""), carrier);
            params.put(StringDecoder.decode(""), networkType);
            params.put(StringDecoder.decode(""), String.valueOf(this.context.getResources().getDisplayMetrics().widthPixels));
            params.put(StringDecoder.decode(""), String.valueOf(this.context.getResources().getDisplayMetrics().heightPixels));
            params.put(StringDecoder.decode(""), this.context.getResources().getConfiguration().locale.getLanguage().toString());
            params.put(StringDecoder.decode(""), this.context.getResources().getConfiguration().locale.getCountry().toString());
            params.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(""), String.valueOf(Build.ID));
            params.put(StringDecoder.decode(""), Locale.getDefault().toString());

            // Blacklist mode keeps the full map and only adds its flag. Whitelist mode returns
            // just whitelistKeys plus six fixed keys, signed over that reduced map, skipping the
            // signing step at the end.
            if (this.blacklistMode) {
                params.put(StringDecoder.decode(""), String.valueOf(blacklistMode));
            } else if (this.whitelistMode) {
                Map<String, String> whitelist = new HashMap<String, String>();
                for (String key : this.whitelistKeys) {
                    if (params.get(key) != null) {
                        whitelist.put(key, params.get(key));
                    }
                }
                for (String key : new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}) {
                    if (params.get(key) != null) {
                        whitelist.put(key, params.get(key));
                    }
                }
                if (this.secret != null) {
                    String sig = signParams(whitelist);
                    whitelist.put(StringDecoder.decode(""), sig);
                }
                whitelist.put(StringDecoder.decode(""), String.valueOf(whitelistMode));
                return whitelist;
            } else {
                // Two special entries in includedParams expand to fixed groups of 6 and 12 keys;
                // any other entry is copied if present, whitelistKeys are always added, and the
                // joined list of requested keys is sent.
                if (this.includedParams != null && this.includedParams.length > 0) {
                    Map<String, String> paramSet = new HashMap<String, String>();
                    for (String key : this.includedParams) {
                        if (key.equals(StringDecoder.decode(""))) {
                            for (String kv : new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}) {
                                if (params.get(kv) != null) {
                                    paramSet.put(kv, params.get(kv));
                                }
                            }
                        } else if (key.equals(StringDecoder.decode(""))) {
                            for (String kv : new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}) {
                                if (params.get(kv) != null) {
                                    paramSet.put(kv, params.get(kv));
                                }
                            }
                        } else if (params.get(key) != null) {
                            paramSet.put(key, params.get(key));
                        }
                    }
                    for (String k : this.whitelistKeys) {
                        if (params.get(k) != null) {
                            paramSet.put(k, params.get(k));
                        }
                    }
                    if (this.secret != null) {
                        String sig = signParams(paramSet);
                        paramSet.put(StringDecoder.decode(""), sig);
                    }
                    paramSet.put(StringDecoder.decode(""), TextUtils.join(StringDecoder.decode(""), this.includedParams));
                    return paramSet;
                } else if (this.excludedParams != null && this.excludedParams.length > 0) {
                    // Removes each excluded key, sends the joined exclusion list, and falls
                    // through to the shared signing step.
                    for (String k : this.excludedParams) {
                        if (params.get(k) != null) {
                            params.remove(k);
                        }
                    }
                    params.put(StringDecoder.decode(""), TextUtils.join(StringDecoder.decode(""), this.excludedParams));
                }
            }
            // Signing runs last, over the filtered map, so removed keys appear as "null" in the
            // signed text.
            if (this.secret != null) {
                String sig = signParams(params);
                params.put(StringDecoder.decode(""), sig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private void handleResponse(ResponseCallback aResponseCallback, String result, boolean firstRequest) {
            // Check and set are separate steps, and the flag is cleared as soon as the callback is
            // posted, not when it runs.
            boolean notReady = requestInFlight.get();
            if (notReady) {
                return;
            }
            requestInFlight.set(true);
            Map<String, String> params = new HashMap<String, String>();
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    int len = json.length();
                    if (len > 0) {
                        JSONArray names = json.names();
                        for (int i = 0; i < names.length(); i++) {
                            // getString turns non-string values into their text form, so numbers
                            // and nested objects are stored as strings.
                            params.put(names.getString(i), json.getString(names.getString(i)));
                        }
                        EventTracker.this.responseParams = params;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Context context = EventTracker.this.context;
                SharedPreferences prefs = context.getSharedPreferences(EventTracker.prefsName, Context.MODE_PRIVATE);

                // Starts from the stored preference, and only a response that has the field
                // overrides it: a match with the fixed value gives false, anything else true.
                EventTracker.this.trackingDisabled = prefs.getBoolean(EventTracker.limitAdTrackingKey, false);

                if (params.get(StringDecoder.decode("")) != null) {

                    if (params.get(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                        EventTracker.this.trackingDisabled = false;
                    } else {
                        EventTracker.this.trackingDisabled = true;
                    }
                }
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The callback runs later on the main thread with the first-request flag.
            mainHandler.post(new CallbackRunnable(this, aResponseCallback, firstRequest));
            requestInFlight.set(false);
    }

    /**
     * Queues an event whose send failed so that it is sent again later.
     */
    private boolean replayEvent(EventSendTask task) {
        // Dispatches on the same type constants as flushPendingEvents; conversion requests have no
        // EventSendTask and are re-queued by ConversionTask instead. Returns false for an unknown
        // type or an already-queued key.
        String eventType = task.eventType;
        if (eventType.equals(EventTracker.eventTypeName)) {
            return this.queueEvent(task.eventName);
        }
        if (eventType.equals(EventTracker.eventTypeNameValue)) {
            return this.addPendingWithValue(task.eventName, task.eventValue);
        }
        if (eventType.equals(EventTracker.eventTypeNameCount)) {
            return this.queueEventWithInt(task.eventName, task.count);
        }
        if (eventType.equals(EventTracker.eventTypeRevenue)) {
            return this.queueRevenue(task.productId, task.currency, task.quantity, task.revenue);
        }
        if (eventType.equals(EventTracker.eventTypeRevenueCurrency)) {
            return this.queueRevenueWithCurrency(task.productId, task.currency, task.quantity, task.revenue, task.receipt, task.signature);
        }
        return false;
    }

    private String getCarrierName() {
        String carrier = "";
        try {
            Context context = this.context;
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // Any failure, including a missing service, leaves the carrier as an empty string.
            carrier = manager.getSimOperatorName();
        } catch (Exception e) {
        }
        return carrier;
    }

    private String getNetworkType() {
        String connStatus = "";
        try {
            String ns = StringDecoder.decode("");
            Context context = this.context;
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(ns);
            if (connManager != null) {
                NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                if (netInfo != null) {
                    // Only Wi-Fi and mobile map to a label; any other type, or no active network,
                    // gives an empty string.
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        connStatus = StringDecoder.decode("");
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        connStatus = StringDecoder.decode("");
                    }
                }
            }
        } catch (Exception e) {
        }
        return connStatus;
    }
}
