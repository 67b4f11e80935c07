/*
 * Describes a media type as plain fields: type and subtype, name, extension, charset, parameters,
 * quality as both string and number, a text flag and a version. It serves as the mediaType of
 * GetCertifiedPdfResponse. Every value is stored as set; nothing parses quality into
 * qualityAsNumber or builds name from type and subtype.
 */
package es.evtaria.burovozapp.pojos;

import java.nio.charset.Charset;

public class MediaType extends EvtariaBase {

    private Charset charset;
    private String extension;
    private String name;
    /**
     * getParameters returns the stored array itself, so changing its elements changes this object.
     */
    private String[] parameters;
    private String quality;
    private int qualityAsNumber;
    private String subtype;
    /**
     * Boxed Boolean, so it stays null until set.
     */
    private Boolean textBased;
    private String type;
    private String version;

    public Charset getCharset() {
        return charset;
    }

    public String getExtension() {
        return extension;
    }

    public String getName() {
        return name;
    }

    public String[] getParameters() {
        return parameters;
    }

    public String getQuality() {
        return quality;
    }

    public int getQualityAsNumber() {
        return qualityAsNumber;
    }

    public String getSubtype() {
        return subtype;
    }

    public Boolean getTextBased() {
        return textBased;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setQualityAsNumber(int qualityAsNumber) {
        this.qualityAsNumber = qualityAsNumber;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTextBased(Boolean textBased) {
        this.textBased = textBased;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
