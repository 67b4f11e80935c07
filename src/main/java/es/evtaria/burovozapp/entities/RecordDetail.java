/*
 * Mutable model of one recorded item: ids, phone numbers, dates, location, certificate,
 * transcription data and flags, most kept as strings. Several setters normalize input:
 * setGpsLocation turns "0" into null, setCertificateGUID turns null into "",
 * setTranscriptionStatus(String) parses an integer code, and setServiceType(String) matches a wire
 * name. setDestinationNumber also resolves a contact name through ContactLookup, which titleToShow
 * falls back on after the alias. The nested enums turn strings or integer codes into service
 * types, transcription states (with display colors from BitmapTinter) and SMS delivery states.
 */
package es.evtaria.burovozapp.entities;

import unnamed.BitmapTinter;
import unnamed.ContactLookup;
import unnamed.StringUtils;

public class RecordDetail
{
    private long id;
    private String alias;
    private String pin;
    private String length;
    private String date;
    private String creationDate;
    private String sourceNumber;
    private String destinationNumber;
    private String recordingLength;
    private String monitor;
    private String device;
    private String gpsLocation;
    private String certificateGUID;
    private String expirationDate;
    private String transcriptionId;
    private float transcriptionCost;
    private String status;
    private ServiceTypeEnum serviceType;
    private String pinType;
    private Boolean favorite;
    /**
     * Only deleted has a default; favorite and stereo start as null, so isFavorite and getStereo
     * can return null for a fresh instance.
     */
    private Boolean deleted = false;
    private String contactName;
    private String message;
    private Boolean stereo;
    private String requestDate;
    private TranscriptionStatusEnum transcriptionStatus;

    /**
     * Defaults to "ALL" until setItemType replaces it.
     */
    private String itemType = "ALL";



    public String getAlias() {
        return alias;
    }

    public String getCertificateGUID() {
        return certificateGUID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTranscriptionId(String transcriptionId) {
        this.transcriptionId = transcriptionId;
    }

    public void setTranscriptionStatus(TranscriptionStatusEnum transcriptionStatus) {
        this.transcriptionStatus = transcriptionStatus;
    }

    public void setTranscriptionCost(float transcriptionCost) {
        this.transcriptionCost = transcriptionCost;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setStereo(Boolean stereo) {
        this.stereo = stereo;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getRequestDate()
    {
        return requestDate;
    }

    public String getTranscriptionId() {
        return transcriptionId;
    }

    public String getItemType() {
        return itemType;
    }

    public float getTranscriptionCost() {
        return transcriptionCost;
    }

    public String getContactName()
    {
        return contactName;
    }

    public String getCreationDate()
    {
        return creationDate;
    }

    public String getDate()
    {
        return date;
    }

    public String getDestinationNumber()
    {
        return destinationNumber;
    }

    public String getDevice()
    {
        return device;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public String getGpsLocation()
    {
        return gpsLocation;
    }

    public String[] getGpsLocationCords()
    {
        // The character class "[|]" makes split treat the pipe literally instead of as regex
        // alternation, e.g. "40.41|-3.70" gives ["40.41", "-3.70"]; it returns null when there is
        // no location.
        return gpsLocation != null ? gpsLocation.split("[|]") : null;
    }

    public long getId()
    {
        return id;
    }

    public String getLength()
    {
        return length;
    }

    public String getMonitor()
    {
        return monitor;
    }

    public String getPin()
    {
        return pin;
    }

    public String getPinType()
    {
        return pinType;
    }

    public String getRecordingLength()
    {
        return recordingLength;
    }

    public ServiceTypeEnum getServiceType()
    {
        return serviceType;
    }

    public String getSourceNumber()
    {
        return sourceNumber;
    }

    public String getStatus()
    {
        return status;
    }

    public Boolean getStereo() {
        return stereo;
    }

    public TranscriptionStatusEnum getTranscriptionStatus()
    {
        return transcriptionStatus;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Builds a new instance field by field, copying references rather than deep-copying. monitor,
     * expirationDate, transcriptionId, transcriptionCost, stereo, requestDate and itemType are not
     * copied, so the clone keeps its defaults for them. contactName is copied directly, without a
     * new ContactLookup call.
     */
    public RecordDetail Clone()
    {
        RecordDetail clon = new RecordDetail();
        clon.id = id;
        clon.pin = pin;
        clon.length = length;
        clon.pinType = pinType;
        clon.date = date;
        clon.serviceType = serviceType;
        clon.creationDate = creationDate;
        clon.sourceNumber = sourceNumber;
        clon.destinationNumber = destinationNumber;
        clon.recordingLength = recordingLength;
        clon.device = device;
        clon.status = status;
        clon.certificateGUID = certificateGUID;
        clon.gpsLocation = gpsLocation;
        clon.favorite = favorite;
        clon.alias = alias;
        clon.transcriptionStatus = transcriptionStatus;
        clon.deleted = deleted;
        clon.contactName = contactName;
        clon.message = message;

        return clon;
    }

    public boolean isCertified()
    {
        // True only for the exact string "2"; equals is called on monitor, so monitor must be set
        // first.
        return monitor.equals("2");
    }

    public boolean isExpired()
    {
        // The length field doubles as a marker: the literal "Expired" means expired. The call
        // dereferences length, so it must not be null.
        return length.equals("Expired");
    }

    public boolean isLocated()
    {
        // Because setGpsLocation stores "0" as null, a location sent as "0" reaches this check as
        // null.
        return StringUtils.isNotEmpty(gpsLocation);
    }

    public boolean isRecord()
    {
        // Any monitor value except "0" counts as a recording, including "2", which isCertified
        // treats as certified.
        return !monitor.equals("0");
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public Boolean isFavorite()
    {
        return favorite;
    }

    /**
     * Case-sensitive match on "Manual"; pinType must be set before calling.
     */
    public Boolean isManualPin()
    {
        return pinType.equals("Manual");
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCertificateGUID(String certificateGUID)
    {
        // Null becomes an empty string, so getCertificateGUID returns null only if this setter was
        // never called.
        this.certificateGUID = (certificateGUID == null) ? "" : certificateGUID;
    }

    public void setCreationDate(String creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDestinationNumber(String destinationNumber)
    {
        this.destinationNumber = destinationNumber;
        // Besides storing the number, it fills contactName from the ContactLookup singleton.
        // setContactName is private, so this and Clone are the only ways contactName gets a value.
        setContactName(ContactLookup.getInstance().getContactName(destinationNumber));
    }

    public void setDevice(String device)
    {
        this.device = device;
    }

    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public void setFavorite(Boolean favorite)
    {
        this.favorite = favorite;
    }

    public void setGpsLocation(String gpsLocation)
    {
        // "0" means no location and is stored as null, which makes isLocated false and
        // getGpsLocationCords return null.
        this.gpsLocation = "0".equals(gpsLocation) ? null : gpsLocation;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setLength(String length)
    {
        this.length = length;
    }

    public void setMonitor(String monitor)
    {
        this.monitor = monitor;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setPinType(String pinType)
    {
        this.pinType = pinType;
    }

    public void setRecordingLength(String recordingLength)
    {
        this.recordingLength = recordingLength;
    }

    public void setServiceType(ServiceTypeEnum serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setServiceType(String serviceType)
    {
        // Resolved by ServiceTypeEnum.getValueOf, so an unrecognized name stores null, and a null
        // argument throws NullPointerException inside that loop.
        this.serviceType = ServiceTypeEnum.getValueOf(serviceType);
    }

    public void setSourceNumber(String sourceNumber)
    {
        this.sourceNumber = sourceNumber;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }


    public void setTranscriptionStatus(String transcriptionStatus)
    {
        // Null or empty input gives UNKNOWN. Otherwise the text is parsed as an integer code: "2"
        // gives DONE and "7" gives UNKNOWN, while non-numeric text throws NumberFormatException
        // from Integer.parseInt.
        this.transcriptionStatus = (transcriptionStatus != null && !transcriptionStatus.isEmpty()) ? TranscriptionStatusEnum.getValueOf(Integer.parseInt(transcriptionStatus)) : TranscriptionStatusEnum.UNKNOWN;
    }

    /**
     * Picks the first available label: a non-empty alias, then contactName whenever it is non-null
     * (even if empty), and finally the raw destination number.
     */
    public String titleToShow()
    {
        if (alias != null && !alias.isEmpty())
        {
            return alias;
        }
        else if (contactName != null)
        {
            return contactName;
        }
        return destinationNumber;
    }

    private void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    /**
     * Each constant carries the wire string that getValueOf matches case-insensitively. For
     * eTestigoSms that string is "eTestigoSMS", so both spellings resolve to it.
     */
    public enum ServiceTypeEnum
    {
        eTestigoEntrante("eTestigoEntrante"),
        eTestigoSaliente("eTestigoSaliente"),
        eTestigoATres("eTestigoATres"),
        eTestigoSms("eTestigoSMS");

        private String value;

        ServiceTypeEnum(String value)
        {
            this.value = value;
        }

        /**
         * Returns null when nothing matches; str must be non-null because equalsIgnoreCase is
         * invoked on it.
         */
        public static ServiceTypeEnum getValueOf(String str)
        {
            for (ServiceTypeEnum ste : ServiceTypeEnum.values())
            {
                if (str.equalsIgnoreCase(ste.getValue()))
                {
                    return ste;
                }
            }

            return null;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Integer codes 0 to 4 map to the five known states, and UNKNOWN uses -1 for anything else.
     */
    public enum TranscriptionStatusEnum
    {

        REQUESTED(0),
        INPROCESS(1),
        DONE(2),
        CANCELED(3),
        REJECTED(4),
        UNKNOWN(-1);

        private int type;

        TranscriptionStatusEnum(int type)
        {
            this.type = type;
        }

        /**
         * REQUESTED, CANCELED and every other state share the neutral color; INPROCESS, DONE and
         * REJECTED get the progress, success and error colors. A null argument throws
         * NullPointerException at the switch.
         */
        public static int getColor(TranscriptionStatusEnum transcriptionStatus)
        {
            int color;
            switch (transcriptionStatus)
            {
                case REQUESTED:
                {
                    color = BitmapTinter.getNeutralColor();
                }
                break;
                case INPROCESS:
                {
                    color = BitmapTinter.getProgressColor();
                }
                break;
                case DONE:
                {
                    color = BitmapTinter.getSuccessColor();
                }
                break;
                case CANCELED:
                {
                    color = BitmapTinter.getNeutralColor();
                }
                break;
                case REJECTED:
                {
                    color = BitmapTinter.getErrorColor();
                }
                break;
                default:
                {
                    color = BitmapTinter.getNeutralColor();
                }
                break;
            }

            return color;
        }

        /**
         * Any code outside 0 to 4, including -1, falls to the default branch and yields UNKNOWN,
         * so this never returns null.
         */
        public static TranscriptionStatusEnum getValueOf(int type)
        {
            switch (type)
            {
                case 0:
                {
                    return REQUESTED;
                }
                case 1:
                {
                    return INPROCESS;
                }
                case 2:
                {
                    return DONE;
                }
                case 3:
                {
                    return CANCELED;
                }
                case 4:
                {
                    return REJECTED;
                }
                default:
                {
                    return UNKNOWN;
                }
            }

        }

        /**
         * Matches constant names such as "done" case-insensitively, not numeric codes. Unlike the
         * int overload, it returns null when nothing matches.
         */
        public static TranscriptionStatusEnum getValueOf(String transcriptionStatus)
        {
            for (TranscriptionStatusEnum tse : TranscriptionStatusEnum.values())
            {
                if (transcriptionStatus.equalsIgnoreCase(tse.name()))
                {
                    return tse;
                }
            }
            return null;
        }

        public int getType()
        {
            return type;
        }

        /**
         * Enum constants are shared singletons, so changing type here affects every holder of that
         * constant. getValueOf(int) keeps mapping through its fixed switch either way.
         */
        public void setType(int type)
        {
            this.type = type;
        }

    }

    /**
     * getValueOf matches constant names case-insensitively and falls back to NotSent for any
     * unrecognized name instead of returning null.
     */
    public enum SmsStatusEnum
    {
        Sent,
        Delivered,
        PartiallyDelivered,
        Undelivered,
        Expired,
        NotSent;

        public static SmsStatusEnum getValueOf(String name)
        {
            for (SmsStatusEnum sse : SmsStatusEnum.values())
            {
                if (name.equalsIgnoreCase(sse.name()))
                {
                    return sse;
                }
            }
            return NotSent;
        }

    }


}
