/*
 * Holds the app's settings and session state in one shared instance and persists them to a private
 * SharedPreferences file. getInstance builds the instance from the application context and fills
 * its fields through loadPreferences; setters then change a field and usually write it back at
 * once through writePreference. Username, password, phone number, PIN and call history are stored
 * through encrypt and decrypt, and each write of one of them also stores a hash of the credential
 * fields, which isHashValid and isLoggedIn check later. Other helpers map setting values to
 * drawables and localized labels, and choose server URLs from the debug and test flags unless a
 * server address preference overrides them.
 */
package es.evtaria.burovozapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;

import es.evtaria.burovozapp.entities.AddressBookContact;
import es.evtaria.burovozapp.entities.SecondaryLineInfo;
import es.evtaria.burovozapp.services.EvtariaService;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.CryptoUtils;
import unnamed.GpsFix;
import unnamed.GpsQuality;
import unnamed.StringUtils;

public class EvtariaSettings implements Cloneable {

	/**
	 * Built once by getUserAgent and then kept for the rest of the process, shared by every
	 * instance.
	 */
	public static String userAgent;

    /**
     * Values that reset restores and that loadPreferences falls back to when a key has never been
     * stored.
     */
    public final EvtariaService.Ownership defaultPresentation = EvtariaService.Ownership.own;
    public final Boolean defaultStereo = true;
    public final Boolean defaultNotifications = true;
	public final Boolean defaultGpsLocation =  true;
	public final Boolean defaultCertifyCallAttempts = false;
	public final Boolean defaultCallForwarding = false;

	/**
	 * Must be set before any preference, resource or cache call; getInstance sets it, and a null
	 * context makes getInstance build a new instance.
	 */
	public Context context;	
	public String username = "";
	public String phoneNumber = "";
	public String password = "";
	public String pinLock = "";
	public String platformName = "";
	public String versionName = "";
	public String eTestigoA3Value = "";
	public String deviceToken = "";
	public String credit = "";
	public String authToken = "";
	public String secret = "";
	/**
	 * isPremium treats "1" as premium and isFreeCredit treats "2" as free credit; null or any
	 * other value is neither.
	 */
	public String premiumFlag = "";

	public boolean debugMode = false;
	public boolean testMode = false;
	public boolean gpsLocation  = defaultGpsLocation;
	public boolean stereo = false;
	public boolean certifyCallAttempts = defaultCertifyCallAttempts;
	public boolean callForwarding = defaultCallForwarding;
	public boolean serviceContact = false;
	public boolean notifications = false;
	public String lineName;
	public String cachedSupportPhone = "";
	public String cachedSupportEmail = "";
	public String cachedContactUrl = "";
	/**
	 * History entries joined with '|' into one string, which is stored encrypted.
	 */
	public String callsHistory = "";
	public String newsTimestamp = "";

	public EvtariaService.Ownership presentationMode;
	public SecondaryLineInfo secondaryLine = null;
	public ArrayList<SecondaryLineInfo> secondaryLines = null;
	public Boolean locution = defaultCallForwarding;
	/**
	 * Monitor mode as a string: "0" and "1" are recognised, and any other value, including the
	 * default "2", gets the "both" icon and label.
	 */
	public String monitor = "2";
	public String appVersion = null;
	public String notificationToken = null;
	public String refreshToken = null;
	public String sessionToken = null;
	public String issuedTokenTime = null;
	public int attempts = 0;
	public String mandatoryVersion = "";
	public String optionalVersion = "";
	public String sessionJWT = null;
	public boolean androidPermissions = false;

	/**
	 * Also read directly by the static localize, so getInstance must have run before localize is
	 * called.
	 */
	public static EvtariaSettings instance = null;
	/**
	 * Opened lazily by readPreference, writePreference or saveAllPreferences, whichever runs
	 * first.
	 */
	public SharedPreferences preferences = null;
	
	/**
	 * Synchronized so concurrent first calls build one instance. A new instance is created when
	 * none exists or its context is null; loadPreferences runs only after context and debugMode
	 * are set, because reading preferences needs the context.
	 */
	public static synchronized EvtariaSettings getInstance() {
		if (null == instance || null == instance.context) {
			instance = new EvtariaSettings();
			instance.context = EvtariaApp.getAppContext();
			instance.debugMode = EvtariaApp.isDebuggable();
			instance.loadPreferences();
		}
		return instance;
	}

	/**
	 * Returns false when validateCredentials fails; otherwise returns true when a PIN is set or
	 * when the stored hash does not match the one computed from the current fields.
	 */
	public boolean isLoggedIn() {
		if (!validateCredentials())
			return false;
		else if (pinLock.length() > 0 || !isHashValid())
			return true;
		else 
			return false;
	}

	/**
	 * A non-empty serverAddress preference wins. Otherwise the debug flag and, in debug builds,
	 * testMode choose the address.
	 */
	public String getServerUrl() {
		if (!getServerAddress().isEmpty()) return getServerAddress();
		if (isDebugMode()) {
			if (testMode) {
				return "http://10.41.1.244:8080";
			} else {
				return decrypt("");
			}
		} else {
			return decrypt("");
		}
	}
	
	/**
	 * Same choice as getServerUrl, except that an overriding server address gets "/audio"
	 * appended.
	 */
	public String decodeEndpoint() {
		if (!getServerAddress().isEmpty()) return getServerAddress() + "/audio";
		if (isDebugMode()) {
			if (testMode) {
				return decrypt("");
			} else {
				return decrypt("");
			}
		} else {
			return decrypt("");
		}
	}

	/**
	 * Picks the current value of the field that matches the key and passes it to resourceIdFor.
	 * Keys without a field here, gpsLocation among them, return 0.
	 */
	public int getResourceId(SettingKey key) {
		Object objValue = null;
		switch (key) {
			case certifyCallAttemps:
				objValue = certifyCallAttempts;
				break;
			case presentationNumber:
				objValue = presentationMode;
				break;
			case stereo:
				objValue = stereo;
				break;
			case locution:
				objValue = locution;
				break;
			case monitor:
				objValue = monitor;
				break;
			default:
				return 0;
		}
		return resourceIdFor(key, objValue);
	}

	/**
	 * Maps a key and a value to a drawable id, or 0 when the key or enum value is not matched. The
	 * value must have the type the key expects: GpsFix for gpsLocation, Boolean for stereo,
	 * locution and certifyCallAttemps, and Ownership for presentationNumber. A value of another
	 * type makes the cast throw.
	 */
	public int resourceIdFor(SettingKey key, Object value) {
		int resId = 0;
		switch (key) {
			case gpsLocation:
				// Qualities other than the four named levels fall through to the "good" icon.
				GpsQuality.Level quality = ((GpsFix) value).getQuality();
				if (quality == GpsQuality.Level.DISABLED)
					resId = R.drawable.location_disabled;
				else if (quality == GpsQuality.Level.BAD)
					resId = R.drawable.location_bad;
				else if (quality == GpsQuality.Level.POOR)
					resId = R.drawable.location_poor;
				else if (quality == GpsQuality.Level.AVERAGE)
					resId = R.drawable.location_average;
				else
					resId = R.drawable.location_good;
				break;
			case monitor:
				// the drawable depends on the stored monitor mode, not on the given value
				if (monitor.equals("0"))
					resId = R.drawable.call_alone;
				else if (monitor.equals("1"))
					resId = R.drawable.call_alone;
				else
					resId = R.drawable.call_both;
				break;
			case stereo:
				resId = ((Boolean) value) ? R.drawable.phone_sound_stereo : R.drawable.phone_sound_mono;
				break;
			case locution:
				resId = ((Boolean) value) ? R.drawable.locution_enabled : R.drawable.locution_disabled;
				break;
			case presentationNumber:
				// An Ownership value with no case leaves resId at 0.
				switch ((EvtariaService.Ownership) value) {
					case evtaria:
						resId = R.drawable.presentation_evtaria;
						break;
					case own:
						resId = R.drawable.setting_presentation_number;
						break;
					case hidden:
						resId = R.drawable.presentation_hide;
						break;
				}
				break;
			case certifyCallAttemps:
				resId = (Boolean) value ? R.drawable.certify_call_attemps : R.drawable.certify_call_attemps_disabled;
				break;
			default:
				break;
		}
		return resId;
	}

	/**
	 * Returns a localized label for a key and a value, or null for unsupported keys. Resources
	 * come from the static instance, so getInstance must have run first.
	 */
	public static String localize(SettingKey key, Object value){

		String result = null;
		Resources res = instance.context.getResources();

		int resId = 0;
		switch (key) {
			case certifyCallAttemps:
				resId = ((Boolean) value ? R.string.setting_certify_on : R.string.setting_certify_off);
				break;
			// GPS labels for DISABLED and BAD are the plain string. Usable fixes get their
			// accuracy appended: an AVERAGE fix with accuracy 12.6 gives the location_high text
			// followed by " (13 m)".
			case gpsLocation:
                GpsFix fix = (GpsFix) value;
				GpsQuality.Level quality = fix.getQuality();
				if (quality == GpsQuality.Level.DISABLED)
					resId = R.string.location_disabled;
				else if (quality == GpsQuality.Level.BAD)
					resId = R.string.location_bad;
				else {
					if (quality == GpsQuality.Level.POOR)
						resId = R.string.location_poor;
					else if (quality == GpsQuality.Level.AVERAGE)
						resId = R.string.location_high;
					else
						resId = R.string.location_very_high;
					// only usable fixes show their accuracy
					result = res.getString(resId)
							+ " (" + String.valueOf(Math.round(fix.getAccuracy()))+ " m)";
				}
				break;
			// The value must be a String here. "0" gives the alone label, "1" the record label,
			// and anything else the both label.
			case monitor:
				String aux = (String) value;
				if (aux.equals("0"))
					resId = R.string.setting_monitor_alone;
				else if (aux.equals("1"))
					resId = R.string.setting_monitor_record;
				else
					resId = R.string.setting_monitor_both;
				break;
			case stereo:
				resId = ((Boolean) value) ? R.string.setting_stereo_on : R.string.setting_stereo_off;
				break;
			case locution:
				resId = ((Boolean) value) ? R.string.locution_enabled : R.string.locution_disabled;
				break;
			case presentationNumber:
                // Accepts either the enum itself or its stored string form, which
                // Ownership.fromString converts.
                EvtariaService.Ownership own = null;
				if (value.getClass().isEnum())
					own = (EvtariaService.Ownership) value;
				else
                    own = EvtariaService.Ownership.fromString((String)value);			
				switch (own) {
					case evtaria:
						resId = R.string.setting_presentation_evtaria;
						break;
					case own:
						resId = R.string.setting_presentation_own;
						break;
					case hidden:
						resId = R.string.setting_presentation_hidden;
						break;
					default:
						return null;
				}
				break;
			default:
				return null;
		}
		// Every branch except usable GPS fixes sets only resId, so the label is looked up here.
		if (null == result) result = res.getString(resId);
		return result;
	}
	
	/**
	 * Returns an array of the same length as the input, with each element localized through
	 * localize. An unsupported key gives an array of nulls.
	 */
	public static String[] localizeAll(SettingKey key, Object[] _values) {
		String[] values = new String[_values.length];
		for (int i=0; i<_values.length; i++) {
			values[i] = localize(key, _values[i]);
		}
		return values;
	}	
	
	/**
	 * credit, username and phonenumber return the raw field. The other supported keys return the
	 * localized label of their current value, and any other key returns null.
	 */
	public String getSetting(SettingKey key) {
		Object objValue = null;
		switch(key){
			case certifyCallAttemps:
				objValue = certifyCallAttempts;
				break;
			case locution:
				objValue = locution;
				break;
			case monitor:
				objValue = monitor;
				break;
			case presentationNumber:
				objValue = presentationMode;
				break; 
			case stereo:
				objValue = stereo;
				break;
			case credit:
				return credit;
			case username:
				return username;
			case phonenumber:
				return phoneNumber;
			default:
				return null;
		}
		return localize(key, objValue);
	}
	
	public String getStringResource(int key) {
		return context.getString(key);
	}

    /**
     * Requires secondaryLines to be set; it is null until assigned. Names come back in list order.
     */
    public String[] getProviderNames() {
        String[] providers = new String[this.secondaryLines.size()];
        for (int i=0; i<this.secondaryLines.size(); i++) {
            providers[i] = this.secondaryLines.get(i).getProviderName();
        }
        return providers;
    }

	public void setAddressBookContacts (ArrayList<AddressBookContact> addessBookContacts) {
		
	}
	
	/**
	 * Changes the field only. The value reaches storage only when saveAllPreferences runs.
	 */
	public void setMonitor (String monitor) {
		this.monitor = monitor;
	}
	
	public void setPresentationNumber (String presentationNumber) {
		setPresentationMode(EvtariaService.Ownership.fromString(presentationNumber));
	}
		
	public void setCertifyCallAttempts (boolean checkCallAttempts) {
		this.certifyCallAttempts = checkCallAttempts;
		writePreference(SettingKey.certifyCallAttemps.toString(), checkCallAttempts);
	}	

	public boolean isCertifyCallAttempts() {
		return certifyCallAttempts;
	}

	public void setCallForwarding (boolean callForwarding) {
		this.callForwarding = callForwarding;
		writePreference(SettingKey.callForwarding.toString(), callForwarding);
	}

	public void setStereo (boolean startStereo) {
		this.stereo = startStereo;
		writePreference(SettingKey.stereo.toString(), startStereo);
	}
	
	public void setPlaceholder (String placeholder){
	}
	
	/**
	 * presentationNumber must not be null, because getValue is called on it to build the stored
	 * string.
	 */
	public void setPresentationMode (EvtariaService.Ownership presentationNumber) {
		this.presentationMode = presentationNumber;
		writePreference(SettingKey.presentationNumber.toString(), presentationMode.getValue());
	}
	
	public void setCredit (String credit) {
		this.credit = credit;
		writePreference(SettingKey.credit.toString(), this.credit);
	}

	public String getLineName() {
		return lineName;
	}
	
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	
	public void setPlatformName (String platformName) {
		this.platformName = platformName;
	}
	
	public void setVersionName (String versionName) {
		this.versionName = versionName;
	}

	public void setETestigoA3 (String eTestigoA3) { 
		this.eTestigoA3Value = eTestigoA3; 
		writePreference(SettingKey.eTestigoA3.toString(), eTestigoA3Value); 
	}
	
	public void setGpsLocation (boolean getMyLocation) {
		this.gpsLocation = getMyLocation;
		writePreference(SettingKey.gpsLocation.toString(), getMyLocation);
	}
	
	/**
	 * A null or empty list is stored as "". Because callsHistory is one of the encrypted keys,
	 * this write also refreshes the stored hash.
	 */
	public void setCallsHistory(ArrayList<String> callsHistory) {
		if (null == callsHistory || callsHistory.size() == 0)
			this.callsHistory = "";
		else
			this.callsHistory = StringUtils.join(callsHistory, '|');
		writePreference(SettingKey.callsHistory.toString(), this.callsHistory);
	}

	public void setNewsTimestamp(String timestamp) {
		this.newsTimestamp = timestamp;
		writePreference(SettingKey.newsTimestamp.toString(), this.newsTimestamp);
	}
	
	public void setNotificationToken(String notificationToken) {
		this.notificationToken = notificationToken;
	}

	public void setNotifications(boolean notifications) {
		this.notifications = notifications;
		writePreference(SettingKey.notifications.toString(), this.notifications);
	}

	public void setRefreshToken (String refreshToken) {
		this.refreshToken = refreshToken;
		writePreference(SettingKey.refreshToken.toString(), this.refreshToken);
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
		writePreference(SettingKey.sessionToken.toString(), this.sessionToken);
	}

	
	public void setIssuedTokenTime(String issuedTokenTime) {
		this.issuedTokenTime = issuedTokenTime;
		writePreference(SettingKey.issuedTokenTime.toString(), this.issuedTokenTime);
	}

	
	public void setDeviceToken (String deviceToken) {
		this.deviceToken= deviceToken;
	}
	
	/**
	 * The line is stored through its ToString form, and null is stored as "". loadPreferences
	 * parses it back with SecondaryLineInfo.getSecondaryLineInfo.
	 */
	public void setSecondaryLine (SecondaryLineInfo secondaryLine) {
		this.secondaryLine = secondaryLine;
        writePreference(SettingKey.secondaryLineInformation.toString(), this.secondaryLine == null ? "" : this.secondaryLine.ToString());
	}
	
	/**
	 * The field is assigned before writePreference runs, so the hash written with it already
	 * includes the new username; setPassword and setPinLock keep the same order.
	 */
	public void setUsername(String username) {
		this.username = username;
		writePreference(SettingKey.username.toString(), this.username);
	}

	public void setPassword(String password) {
		this.password = password;
		writePreference(SettingKey.password.toString(), password);
	}

	public void setPinLock(String pinCode) {
		this.pinLock = pinCode;
		writePreference(SettingKey.pinLock.toString(), this.pinLock);
	}

	public void setLocution(Boolean locution) {
		this.locution = locution;
	}
	
	/**
	 * Changes the field only. It is stored, and included in the stored hash, on the next sensitive
	 * write or saveAllPreferences.
	 */
	public void setPhoneNumber(String phoneNumberE164Validated) {
		this.phoneNumber = phoneNumberE164Validated;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
	public void setSecret(String secret) {
		this.secret = secret;
	}


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		writePreference(SettingKey.appVersion.toString(), this.appVersion);
	}

	public String getAuthToken() {
		return authToken;
	}

    public String getSessionJWT() {
        return sessionJWT;
    }

    public void setSessionJWT(String sessionJWT) {
		this.sessionJWT = sessionJWT;
        writePreference(SettingKey.sessionJWT.toString(), this.sessionJWT);
    }

    public String getSecret () {
    	if (this.secret == null) return "";
    	return this.secret;
    }
    
	public String getUsernameValue() {
		return username;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getIssuedTokenTime() {
		return issuedTokenTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getNotificationToken() {
		return notificationToken;
	}

	
	public String getPassword() {
		return password;
	}
	
	/**
	 * Computed on the first call only and cached in the static field.
	 */
	public String getUserAgent() {
		if (userAgent == null) {
			userAgent = "Android-" + Build.VERSION.RELEASE + (AppUtils.isDeviceRooted() ? "" : "");
		}
		return userAgent;
	}

	public File getCacheDirectory() {
		return context.getCacheDir();
	}

	public EvtariaService.Ownership getPresentationMode() {
		return presentationMode;
	}

	
	public Boolean getLocution() {
		return locution;
	}

	public void setAttempts (int attempts) {
		this.attempts = attempts;
	}
	
	public int getAttempts () {
		return this.attempts;
	}

	/**
	 * Shallow copy made by Object.clone: the clone shares context, preferences, secondaryLine and
	 * the secondaryLines list with this instance. The class is Cloneable, so the catch does not
	 * run.
	 */
	@Override
	public EvtariaSettings clone() {
		EvtariaSettings clone = null;
		try {
			clone = (EvtariaSettings) super.clone();
		} catch(CloneNotSupportedException cnse) {
			//DO NOTHING
		}
		return clone;
	}
	
	public String getNewsTimestamp () {
		return this.newsTimestamp; 
	}
	
	/**
	 * Reverses setCallsHistory: an empty string gives an empty list, and otherwise the string is
	 * split on '|'.
	 */
	public ArrayList<String> getCallsHistoryList() {
		ArrayList<String> result = new ArrayList<String>();
		if (!callsHistory.isEmpty()) {
			String[] callsHistoryList = StringUtils.split(callsHistory, '|');
			for (int ix=0; ix<callsHistoryList.length; ix++) result.add(callsHistoryList[ix]);
		}
		return result;
	}
	
	public String getCredit () {
		return this.credit;
	}

	public int getAccentColor() {
		return context.getResources().getColor(R.color.white);
	}

	public boolean isStereo() {
		return stereo;
	}	

	public String getWebsiteUrl() {
		return "http://www.company.example";
	}

	/**
	 * Decoded on first use and cached. An empty result is decoded again on every call, because
	 * emptiness is what triggers decoding.
	 */
	public String getSupportPhone() {
		if (this.cachedSupportPhone.length() == 0) {
			this.cachedSupportPhone = decrypt("");
		}
		return this.cachedSupportPhone;
	}	

	/**
	 * An overriding server address gets a trailing "/". Otherwise the debug flag and testMode pick
	 * the string to decode.
	 */
	public String getDecodedBaseUrl(){
		if (!getServerAddress().isEmpty()) return getServerAddress() + "/";
		return decrypt(isDebugMode() ? (testMode ? "" : "") : "");
	}
	
	/**
	 * Unlike getDecodedBaseUrl, this ignores the serverAddress preference.
	 */
	public String getDecodedEnvUrl(){
		return decrypt(isDebugMode() ? (testMode ? "" : "") : "");
	}

	// Base64-decodes the data and XORs it with the key
	public final String decrypt(String data){
		byte [] crypt = Base64.decode(data.getBytes(), Base64.DEFAULT);
		return new String(CryptoUtils.xorWithKey(crypt, SettingKey.phonenumber.toString()));
	}

	public String getDecodedKey() {
		return decrypt("");
	}

	public String getDecodedFallback() {
		return decrypt("");
	}

	/** The address of the server that the app talks to when one is set; it stands in for the built-in ones. */
	public String getServerAddress() {
		return (String) readPreference("serverAddress", String.class, "");
	}

	/** The service number that is dialled directly, without certifying the call. */
	public String getDirectCallNumber() {
		return eTestigoA3Value;
	}

	/** Credit that the user did not buy (credit type 2). */
	public boolean isFreeCredit() {
		return "2".equals(premiumFlag);
	}

	public String getPlatformName() {
        return platformName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getSupportEmail() {
		if (this.cachedSupportEmail.length() == 0) {
			this.cachedSupportEmail = decrypt("");
		}
		return this.cachedSupportEmail;
	}

	public String getContactUrl() {
		if (this.cachedContactUrl.length() == 0) {
			this.cachedContactUrl = decrypt("");
		}
		return this.cachedContactUrl;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public String getETestigoA3() {
		return this.eTestigoA3Value;
	}

	public String getDeviceToken() {
		return this.deviceToken;
	}

	public boolean isNotifications() {
		return this.notifications ;
	}

	/**
	 * Clears credentials and tokens and restores the default toggles in memory only; nothing is
	 * written until saveAllPreferences. Fields not listed here, such as credit, eTestigoA3Value
	 * and monitor, keep their values.
	 */
	public final void reset(){
		this.username = "";
		this.password = "";
		this.phoneNumber = "";
		this.authToken = "";
		this.secret = "";
		this.pinLock = "";		
		this.certifyCallAttempts = defaultCertifyCallAttempts;
		this.gpsLocation = defaultGpsLocation;
		this.stereo = defaultStereo;
		this.notifications = defaultNotifications;
		this.presentationMode = defaultPresentation;
		this.secondaryLine = null;
		this.callsHistory = "";
		this.refreshToken = "";
		this.sessionToken = "";
        this.sessionJWT = "";
		this.androidPermissions = false;
	}

	/**
	 * Overrides the notifications default set by reset before saving, so the stored value after
	 * logout is false.
	 */
	public void logout() {
		reset();
		this.notifications = false;
		saveAllPreferences();
	}

	public boolean isServiceContact() {
		return serviceContact;
	}

	public void setServiceContact(boolean serviceContact) {
		this.serviceContact = serviceContact;
		writePreference(SettingKey.serviceContact.toString(), this.serviceContact);
	}

	public boolean isCallForwarding() {
		return this.callForwarding;
	}


    /**
     * Constant names are the SharedPreferences keys, so renaming a constant orphans its stored
     * value. The name of phonenumber is also the cipher key in encrypt and decrypt, so renaming it
     * makes every stored encrypted value unreadable.
     */
    public enum SettingKey {
		credit, username, phonenumber, hashDataConfig, password, purchaseIds, whiteList, pinLock, 
		certifyCallAttemps, callForwarding,  sessionId, gpsLocation, presentationNumber, stereo, 
		notifications, serviceContact, callsHistory, newsTimestamp, secondaryLineInformation, locution,
		monitor, appVersion, eTestigoA3, notificationToken, sessionToken, refreshToken, issuedTokenTime,
		mandatoryVersion, sessionJWT, androidPermissions
	}
	
	public void setPremiumFlag(String premiumFlag){
		this.premiumFlag = premiumFlag;
	}

    public String getOptionalVersion() {
        return this.optionalVersion;
    }

    public String getMandatoryVersion() {
        return this.mandatoryVersion;
    }

    public void setMandatoryVersion(String mandatoryVersion) {
        this.mandatoryVersion = mandatoryVersion;
        writePreference(SettingKey.mandatoryVersion.toString(), this.mandatoryVersion);
    }

    public void setOptionalVersion(String optionalVersion) {
        this.optionalVersion = optionalVersion;
    }

	public String getMonitor () {
		return this.monitor.toString();
	}

	public String getSecondaryLineNumber() {
		if (this.secondaryLine != null)
			return this.secondaryLine.getNumber();
		return null;		
	}

	public SecondaryLineInfo getSecondaryLine() {
		if (this.secondaryLine != null)
			return this.secondaryLine;
		return null;
	}

	public String getSecondaryLinePrefix() {
		if (this.secondaryLine != null)
			return this.secondaryLine.getPrefix();
		return null;
	}

	public boolean hasSecondaryLine() {
		return this.secondaryLine != null;
	}

	/**
	 * Compares, ignoring case, the hash of the current fields with the stored hash, which
	 * readPreference decrypts.
	 */
	public final boolean isHashValid() {
		return computeDataHash().equalsIgnoreCase(readStringPreference(SettingKey.hashDataConfig.toString()));
	}

	/**
	 * Concatenates username, password, phone number and PIN with no separator and passes the
	 * result to CryptoUtils.sha1Hex. A change to any of the four fields changes the result.
	 */
	public final String computeDataHash() {
		String dataString = username + password + phoneNumber + pinLock;
		return CryptoUtils.sha1Hex(dataString);
	}

	/**
	 * Passes only when the given PIN equals the stored one and the credential hash still matches.
	 */
	public boolean isPinValid (String pinLock) {
		return this.pinLock.equals(pinLock) && isHashValid();
	}

	/**
	 * Requires secondaryLines to be set. Only the first line whose provider name matches is
	 * rebuilt with pref, made the current line and persisted; when nothing matches, nothing
	 * changes.
	 */
	public void updateSecondaryPrefix (String providerName, String pref) {
		for (SecondaryLineInfo sl : this.secondaryLines) {
			if (sl.getProviderName().equals(providerName)) {
				SecondaryLineInfo updated = new SecondaryLineInfo(sl.getId(), sl.getProviderName(), sl.getPrefix(), pref);
				setSecondaryLine(updated);
				break;
			}
		}
	}

	public final String readStringPreference(String settingName){
		return (String)readPreference(settingName, String.class, "");  
	}

	/**
	 * Returns a String for String.class and a Boolean for any other prefType. The default value
	 * must match that type, or the cast throws.
	 */
	public final Object readPreference(String settingName, Class prefType, Object defaultValue){

		if (preferences == null) {
			preferences = context.getSharedPreferences("EvtariaConfig", Context.MODE_PRIVATE);
		}
		Object value = null;
		// sensitive settings are stored encrypted
		if (settingName.equals(SettingKey.username.toString())
				|| settingName.equals(SettingKey.password.toString()) 
				|| settingName.equals(SettingKey.phonenumber.toString()) 
				|| settingName.equals(SettingKey.pinLock.toString()) 
				|| settingName.equals(SettingKey.hashDataConfig.toString()) 
				|| settingName.equals(SettingKey.callsHistory.toString())) {
			// For these keys prefType and defaultValue are ignored: a stored or missing string is
			// always passed through decrypt.
			value = decrypt(preferences.getString(settingName, ""));
		}
		else {
			// Any prefType other than String.class is read as a boolean.
			if (prefType == String.class)
				value = preferences.getString(settingName, (String)defaultValue);
			else
				value = preferences.getBoolean(settingName, (Boolean)defaultValue);
		}
		return value;
	}

	/**
	 * Writes one key synchronously. Sensitive keys are encrypted and rewrite the hash, Strings and
	 * Booleans are stored natively, and any other type is stored as its toString. value must not
	 * be null, because both the encrypt call and the getClass checks dereference it.
	 */
	public final void writePreference(String settingName, Object value){

		if (preferences == null) {
			preferences = context.getSharedPreferences("EvtariaConfig", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = preferences.edit();
		// sensitive settings are stored encrypted and refresh the integrity hash
		if (settingName.equals(SettingKey.username.toString())
				|| settingName.equals(SettingKey.password.toString()) 
				|| settingName.equals(SettingKey.phonenumber.toString()) 
				|| settingName.equals(SettingKey.pinLock.toString())
				|| settingName.equals(SettingKey.callsHistory.toString())) {
			edit.putString(settingName, encrypt((String)value));
			// The hash is computed from the fields, not from value, so callers must assign the
			// field before calling.
			edit.putString(SettingKey.hashDataConfig.toString(), encrypt(computeDataHash()));
		} else if (value.getClass() == String.class) {
			edit.putString(settingName, (String)value);
		} else if (value.getClass() == Boolean.class) {
        	edit.putBoolean(settingName, (Boolean)value);
		} else {
	    	edit.putString(settingName, value.toString());		
		}
		// commit writes synchronously, so the value is on disk when a setter returns;
		// saveAllPreferences uses apply, which does not wait.
		edit.commit();
	}


	// XORs the data with the key and Base64-encodes it
	public final String encrypt(String data){
		byte[] crypt = CryptoUtils.xorWithKey(data.getBytes(), SettingKey.phonenumber.toString());
		return new String (Base64.encode(crypt, Base64.DEFAULT));
	}

	public String getECareUrl() {
        return decrypt("");
	}

	/**
	 * Writes the whole in-memory state in one edit, including the encrypted fields and a hash
	 * computed from the current fields, and queues it with apply. locution must not be null,
	 * because putBoolean unboxes it.
	 */
	public void saveAllPreferences() {
		if (preferences == null) {
			preferences = context.getSharedPreferences("EvtariaConfig", Context.MODE_PRIVATE);
		}		
	    SharedPreferences.Editor edit = preferences.edit();
	    edit.putString(SettingKey.username.toString(), encrypt(this.username));
	    edit.putString(SettingKey.phonenumber.toString(), encrypt(this.phoneNumber));
	    edit.putString(SettingKey.pinLock.toString(), encrypt(this.pinLock));
	    edit.putBoolean(SettingKey.certifyCallAttemps.toString(), certifyCallAttempts);
	    edit.putBoolean(SettingKey.callForwarding.toString(), callForwarding);
	    edit.putBoolean(SettingKey.gpsLocation.toString(), gpsLocation);
	    edit.putBoolean(SettingKey.stereo.toString(), stereo);
	    edit.putBoolean(SettingKey.notifications.toString(), notifications);
	    edit.putBoolean(SettingKey.serviceContact.toString(), serviceContact);
	    edit.putString(SettingKey.presentationNumber.toString(), 
	    		(this.presentationMode == null ? EvtariaService.Ownership.own : this.presentationMode).getValue());		    
	    edit.putString(SettingKey.hashDataConfig.toString(), encrypt(computeDataHash()));
	    edit.putString(SettingKey.callsHistory.toString(), encrypt(this.callsHistory));
	    edit.putString(SettingKey.newsTimestamp.toString(), this.newsTimestamp);
	    edit.putString(SettingKey.secondaryLineInformation.toString(), (this.secondaryLine == null ? "" : this.secondaryLine.ToString()));	    
	    edit.putString(SettingKey.monitor.toString(), this.monitor);
	    edit.putBoolean(SettingKey.locution.toString(), this.locution);	    
	    edit.putString(SettingKey.appVersion.toString(), this.appVersion);
	    edit.putString(SettingKey.eTestigoA3.toString(), this.eTestigoA3Value);
	    edit.putString(SettingKey.notificationToken.toString(), this.notificationToken);
	    edit.putString(SettingKey.sessionToken.toString(), this.sessionToken);
	    edit.putString(SettingKey.refreshToken.toString(), this.refreshToken);
        edit.putString(SettingKey.sessionJWT.toString(), this.sessionJWT);
	    edit.putString(SettingKey.issuedTokenTime.toString(), this.issuedTokenTime);
	    edit.putString(SettingKey.credit.toString(), this.credit);
		edit.putString(SettingKey.mandatoryVersion.toString(), this.mandatoryVersion);
        edit.putBoolean(SettingKey.androidPermissions.toString(), this.androidPermissions);
        edit.apply();
	}

	public Boolean isPremium() {
		return (this.premiumFlag != null && this.premiumFlag.equals("1")); 
	}


	public boolean isGpsLocation() {
		return this.gpsLocation ;
	}

    public boolean isAndroidPermissions() {
        return androidPermissions;
    }

    public void setAndroidPermissions(boolean androidPermissions) {
        this.androidPermissions = androidPermissions;
    }

    /**
     * When any of sessionJWT, username or phone number is empty, preferences are reloaded and the
     * result depends only on whether username and phone number differ, as StringUtils.areEqual
     * judges. Otherwise the credentials count as valid without further checks.
     */
    public Boolean validateCredentials() {
		if (StringUtils.anyEmpty(this.sessionJWT, this.username, this.phoneNumber)){
			loadPreferences();
			return !StringUtils.areEqual(this.username, this.phoneNumber);
		}
		else
			return true;
	}

 	/**
 	 * Reads every stored key into its field, falling back to the defaults declared above. Called
 	 * by getInstance and by validateCredentials.
 	 */
 	public final void loadPreferences(){
	    this.username = (String)readPreference(SettingKey.username.toString(), String.class, "");
	    // With no stored username, the method stops here and every other field keeps its current
	    // value.
	    if (StringUtils.isEmpty(this.username)) return;	    
	    this.password = (String)readPreference(SettingKey.password.toString(), String.class, "");
	    this.phoneNumber = (String)readPreference(SettingKey.phonenumber.toString(), String.class, "");	
	    this.pinLock = (String)readPreference(SettingKey.pinLock.toString(), String.class, "");	    
	    this.certifyCallAttempts = (Boolean)readPreference(SettingKey.certifyCallAttemps.toString(), Boolean.class, defaultCertifyCallAttempts);
	    this.callForwarding = (Boolean)readPreference(SettingKey.callForwarding.toString(), Boolean.class, defaultCallForwarding);
	    this.gpsLocation = (Boolean)readPreference(SettingKey.gpsLocation.toString(), Boolean.class, defaultGpsLocation); 
	    this.stereo = (Boolean)readPreference(SettingKey.stereo.toString(), Boolean.class, defaultStereo); 
	    this.notifications = (Boolean)readPreference(SettingKey.notifications.toString(), Boolean.class, defaultNotifications);
	    this.serviceContact = (Boolean)readPreference(SettingKey.serviceContact.toString(), Boolean.class, false);
	    this.callsHistory = (String)readPreference(SettingKey.callsHistory.toString(), String.class, "");
	    this.newsTimestamp = (String)readPreference(SettingKey.newsTimestamp.toString(), String.class, "");
	    // An empty string is what setSecondaryLine and saveAllPreferences store for no secondary
	    // line.
	    this.secondaryLine = SecondaryLineInfo.getSecondaryLineInfo((String)readPreference(SettingKey.secondaryLineInformation.toString(), String.class, ""));
	    this.monitor = (String)readPreference(SettingKey.monitor.toString(), String.class, "2");	    
	    this.locution = (Boolean)readPreference(SettingKey.locution.toString(), Boolean.class, true);
	    // Stored as the Ownership string form and converted back through fromString, with "0" when
	    // the key is absent.
	    this.presentationMode = EvtariaService.Ownership.fromString((String)readPreference(SettingKey.presentationNumber.toString(), String.class, "0"));
	    this.appVersion = (String)readPreference(SettingKey.appVersion.toString(), String.class, "");
	    this.eTestigoA3Value = (String)readPreference(SettingKey.eTestigoA3.toString(), String.class, "");
	    this.notificationToken = (String)readPreference(SettingKey.notificationToken.toString(), String.class, "");
	    this.sessionToken = (String)readPreference(SettingKey.sessionToken.toString(), String.class, "");
	    this.refreshToken = (String)readPreference(SettingKey.refreshToken.toString(), String.class, "");
        this.sessionJWT = (String)readPreference(SettingKey.sessionJWT.toString(), String.class, "");
	    this.credit = (String)readPreference(SettingKey.credit.toString(), String.class, "");
	    this.issuedTokenTime = (String)readPreference(SettingKey.issuedTokenTime.toString(), String.class, "");
	    this.mandatoryVersion = (String)readPreference(SettingKey.mandatoryVersion.toString(), String.class, "");
        this.androidPermissions = (Boolean)readPreference(SettingKey.androidPermissions.toString(), Boolean.class, false);

    }

}
