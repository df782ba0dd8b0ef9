/*
 * Holds one string key constant and the same key wrapped in a one-element array.
 */
package app.torlelin.parcel;

public final class AppSetIds {
    public static final String appSetId = "app_set_id";
    public static final String[] appSetIds = {AppSetIds.appSetId};
}
