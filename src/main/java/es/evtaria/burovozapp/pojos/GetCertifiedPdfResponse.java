/*
 * Holds a PDF reply: the document content in the string field inputStream, its length, a
 * lastModified value and its MediaType. It extends neither EvtariaResponse nor EvtariaBase, so it
 * has no result fields and its toString is Object's default.
 */
package es.evtaria.burovozapp.pojos;

public class GetCertifiedPdfResponse {

    private String inputStream;
    private int lastModified;
    private int length;
    private MediaType mediaType;

    public String getInputStream() {
        return inputStream;
    }

    public int getLastModified() {
        return lastModified;
    }

    public int getLength() {
        return length;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setInputStream(String inputStream) {
        this.inputStream = inputStream;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

}
