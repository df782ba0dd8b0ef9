package app.torlelin.parcel;

import keys.NamedKey;

public final class AppSetIds {
    public static final NamedKey appSetId = new NamedKey("app_set_id");
    /**
     * Array that holds only appSetId.
     */
    public static final NamedKey[] appSetIds = {AppSetIds.appSetId};
}
