/*
 * Maps the WaterProductRealm model onto a Realm table that holds a string primary key 'id' and a
 * non-null int 'num'. The proxy subclass routes every field read and write through its ProxyState
 * and the column indices in WaterProductRealmColumnInfo. Both are filled lazily from the current
 * thread's object context, the first time the constructor or any accessor runs. Static helpers
 * create or check the table schema, build managed objects from JSON or from unmanaged instances,
 * write rows directly through native table calls, and make detached copies. They find existing
 * rows by primary key and use a caller-supplied cache so that each source object is handled once
 * per call; callers that construct a proxy must fill the object context first and clear it
 * afterward, in try/finally.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melsavo.company.modules.shop.model.WaterProductRealm;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterProductRealmRealmProxy extends net.melsavo.company.modules.shop.model.WaterProductRealm
    implements WaterProductRealmRealmProxyInterface, io.realm.internal.RealmObjectProxy {

    /**
     * Persisted field names in column order, shared by every caller of getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("num");
        // Wrapped as unmodifiable because the same list instance is handed out to all callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this model's table, taken from the object context rather than computed
     * per object; the accessors pass idIndex and numIndex to the bound row.
     */
    private WaterProductRealmColumnInfo columnInfo;
    /**
     * Null until injectObjectContext runs, which is why each accessor tests it before use; it
     * binds this proxy to one realm and one row.
     */
    private ProxyState proxyState;

    /**
     * Package-private, and it reads the thread-local context, so a caller must populate
     * BaseRealm.i before calling new and clear it afterward, as createOrUpdateUsingJsonObject and
     * copyOrUpdate do.
     */
    WaterProductRealmRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.l();
    }

    /**
     * Copies the column info and four further values from the thread's current object context into
     * a fresh ProxyState owned by this proxy; it reads whatever context is set at that moment.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext objectContext =
            (BaseRealm.RealmObjectContext) BaseRealm.i.get();
        // The cast only holds when the context was populated with this model's column info, as the
        // callers here do with realm.g_3.a(WaterProductRealm.class).
        this.columnInfo = (WaterProductRealmColumnInfo) objectContext.c();
        this.proxyState = new ProxyState<net.melsavo.company.modules.shop.model.WaterProductRealm>(net.melsavo.company.modules.shop.model.WaterProductRealm.class, this);
        proxyState.a(objectContext.a());
        proxyState.a(objectContext.b());
        proxyState.a(objectContext.d());
        proxyState.a(objectContext.e());
    }

    @Override
    public String realmGet$id() {
        if (proxyState == null) {
            injectObjectContext();
        }
        // The call on proxyState.a() runs before every row access in these accessors, before the
        // row is touched.
        proxyState.a().j();
        // Reads the string stored at idIndex in the row this proxy is bound to.
        return proxyState.b().k(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        // Primary keys are not allowed to be changed
        if (!proxyState.k()) {
            proxyState.a().j();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public int realmGet$num() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.a().j();
        // The row returns a long, which is narrowed to int here; a stored value outside the int
        // range would be cut to its low 32 bits.
        return (int) proxyState.b().f(columnInfo.numIndex);
    }

    @Override
    public void realmSet$num(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        // Two write paths: when proxyState.k() is true the value is written only if proxyState.c()
        // is also true, through the row's table with the row index; otherwise the call on
        // proxyState.a() runs first and the row is written directly.
        if (proxyState.k()) {
            if (proxyState.c()) {
                final io.realm.internal.Row row = proxyState.b();
                row.b().a(columnInfo.numIndex, row.c(), value, true);
            }
        } else {
            proxyState.a().j();
            proxyState.b().a(columnInfo.numIndex, value);
        }
    }

    /**
     * Returns the existing schema entry when one is registered under "WaterProductRealm";
     * otherwise it creates one with two properties whose three boolean flags are set in opposite
     * ways for 'id' and 'num'.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.d("WaterProductRealm")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("WaterProductRealm");
            realmObjectSchema.a(new Property("id", RealmFieldType.STRING, Property.a, Property.c, !Property.b));
            realmObjectSchema.a(new Property("num", RealmFieldType.INTEGER, !Property.a, !Property.c, Property.b));
            return realmObjectSchema;
        }
        return realmSchema.a("WaterProductRealm");
    }

    /**
     * Creates the table only when it is absent, then applies two further settings keyed on the
     * 'id' column; an existing table is returned as it is, without checking its columns.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.a("class_WaterProductRealm")) {
            Table table = sharedRealm.b("class_WaterProductRealm");
            // Columns are added in this order, so 'id' becomes column 0 and 'num' column 1.
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.INTEGER, "num", false);
            table.n(table.a("id"));
            table.b("id");
            return table;
        }
        return sharedRealm.b("class_WaterProductRealm");
    }

    /**
     * Compares the stored table with the model and throws RealmMigrationNeededException on the
     * first mismatch. A table with fewer than 2 columns always fails. A table with more than 2
     * fails unless allowExtraColumns is set, in which case the count is only logged: with 3
     * columns it logs "expected 2 but was 3" and goes on to check by name.
     */
    public static WaterProductRealmColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_WaterProductRealm")) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "The 'WaterProductRealm' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_WaterProductRealm");
        final long columnCount = table.g();
        if (columnCount != 2) {
            if (columnCount < 2) {
                throw new RealmMigrationNeededException(sharedRealm.j(), "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.b("Field count is more than expected - expected 2 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.j(), "Field count is more than expected - expected 2 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Every column is read, so with allowExtraColumns 'id' and 'num' are found wherever they sit.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.e(i), table.f(i));
        }

        // Built before the per-field checks because the nullability tests below need idIndex and
        // numIndex from it.
        final WaterProductRealmColumnInfo columnInfo = new WaterProductRealmColumnInfo(sharedRealm.j(), table);

        // Checks run in a fixed order: 'id' must exist, be STRING, pass table.b, be the table's
        // primary key column and pass table.q; then 'num' must exist, be INTEGER and fail table.b.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.k() != table.a("id")) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.q(table.a("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("num")) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Missing field 'num' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("num") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Invalid type 'int' for field 'num' in existing Realm file.");
        }
        // The same table.b test as for 'id', inverted: 'id' must pass it and 'num' must not.
        if (table.b(columnInfo.numIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.j(), "Field 'num' does support null values in the existing Realm file. Use corresponding boxed type for field 'num' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        // Matches the literal used by initTable and validateTable: the model name with a "class_"
        // prefix.
        return "class_WaterProductRealm";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, the method looks for a row whose 'id' equals the JSON value; a JSON null id
     * is matched through table.G on the key column. A match is bound to a new proxy. With no
     * match, or with update false, a new object is made from the JSON id, and the 'id' key must
     * then be present even if its value is null. Finally 'num' is written when present; an
     * explicit null throws.
     */
    public static net.melsavo.company.modules.shop.model.WaterProductRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        List<String> excludeFields = Collections.<String>emptyList();
        net.melsavo.company.modules.shop.model.WaterProductRealm obj = null;
        if (update) {
            Table table = realm.d(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
            long pkColumnIndex = table.k();
            long rowIndex;
            if (json.isNull("id")) {
                rowIndex = table.G(pkColumnIndex);
            } else {
                rowIndex = table.c(pkColumnIndex, json.getString("id"));
            }
            // -1 is the not-found result of both lookups, so only a real row gets a proxy.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.i.get();
                try {
                    // The context is filled just for the proxy constructor and cleared in finally,
                    // so an exception cannot leave stale state that the next proxy on this thread
                    // would pick up.
                    objectContext.a(realm, table.k(rowIndex), realm.g_3.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.WaterProductRealmRealmProxy();
                } finally {
                    objectContext.f();
                }
            }
        }
        // Reached when update is false or when no row matched the id.
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (io.realm.WaterProductRealmRealmProxy) realm.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class, null, true, excludeFields);
            } else {
                obj = (io.realm.WaterProductRealmRealmProxy) realm.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class, json.getString("id"), true, excludeFields);
            }
        }
        // A missing 'num' key leaves the column as it is; only an explicit JSON null is rejected.
        if (json.has("num")) {
            if (json.isNull("num")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'num' to null.");
            } else {
                ((WaterProductRealmRealmProxyInterface) obj).realmSet$num(json.getInt("num"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object field by field into an unmanaged WaterProductRealm, then hands it to
     * realm.a. Unknown keys are skipped and 'id' may appear in any position, but it must appear,
     * even as null, or the method throws once the whole object has been consumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static net.melsavo.company.modules.shop.model.WaterProductRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        net.melsavo.company.modules.shop.model.WaterProductRealm obj = new net.melsavo.company.modules.shop.model.WaterProductRealm();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so that the reader moves on to the next
                    // name.
                    reader.skipValue();
                    ((WaterProductRealmRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((WaterProductRealmRealmProxyInterface) obj).realmSet$id(reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("num")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is skipped before throwing, so the reader is positioned after the
                    // value when the exception is raised.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'num' to null.");
                } else {
                    ((WaterProductRealmRealmProxyInterface) obj).realmSet$num(reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The object is passed on only after endObject, so a missing-key exception never reaches
        // realm.a.
        return realm.a(obj);
    }

    /**
     * Rejects a proxy whose realm has a different d than this realm, and returns a proxy unchanged
     * when its realm reports the same n(). A source already in the cache returns its earlier
     * result. With update set, a row with a matching id is bound to a proxy, cached, and refreshed
     * by update; otherwise copy creates a new row.
     */
    public static net.melsavo.company.modules.shop.model.WaterProductRealm copyOrUpdate(Realm realm, net.melsavo.company.modules.shop.model.WaterProductRealm object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a().d != realm.d) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a().n().equals(realm.n())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.i.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (net.melsavo.company.modules.shop.model.WaterProductRealm) cachedRealmObject;
        } else {
            net.melsavo.company.modules.shop.model.WaterProductRealm realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.d(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
                long pkColumnIndex = table.k();
                String value = ((WaterProductRealmRealmProxyInterface)object).realmGet$id();
                long rowIndex;
                // A null id is looked up through table.G and a non-null one through table.c, the
                // same split used for JSON input.
                if (value == null) {
                    rowIndex = table.G(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    try {
                        objectContext.a(realm, table.k(rowIndex), realm.g_3.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.WaterProductRealmRealmProxy();
                        cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.f();
                    }
                } else {
                    // No row has this id, so the object is handled as new. Example: update is true
                    // and id "a" is absent, so copy creates the row "a".
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the managed object with the source's id fixed at creation, since realmSet$id cannot
     * change it later, and then copies 'num'. The cache entry is stored before the field copy, so
     * a lookup for the same source during the copy returns this object.
     */
    public static net.melsavo.company.modules.shop.model.WaterProductRealm copy(Realm realm, net.melsavo.company.modules.shop.model.WaterProductRealm newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (net.melsavo.company.modules.shop.model.WaterProductRealm) cachedRealmObject;
        } else {
            net.melsavo.company.modules.shop.model.WaterProductRealm realmObject = realm.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class, ((WaterProductRealmRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObject);
            ((WaterProductRealmRealmProxyInterface) realmObject).realmSet$num(((WaterProductRealmRealmProxyInterface) newObject).realmGet$num());
            return realmObject;
        }
    }

    /**
     * Writes one object straight to the table through native calls and returns its row index. A
     * proxy whose realm reports the same n() is not written; its existing row index is returned
     * instead. Otherwise the row is found by id or added with it, cached, and its 'num' set. It
     * differs from insertOrUpdate only in calling Table.b with the key when a row already exists.
     */
    public static long insert(Realm realm, net.melsavo.company.modules.shop.model.WaterProductRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a().n().equals(realm.n())) {
            return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().b().c();
        }
        Table table = realm.d(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        // Native pointer taken once and reused by the static native lookups and setters below.
        long tableNativePtr = table.b();
        WaterProductRealmColumnInfo columnInfo = (WaterProductRealmColumnInfo) realm.g_3.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long pkColumnIndex = table.k();
        String primaryKeyValue = ((WaterProductRealmRealmProxyInterface) object).realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        } else {
            Table.b((Object) primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // 'num' is written to the row whether the row was just added or already existed.
        Table.nativeSetLong(tableNativePtr, columnInfo.numIndex, rowIndex, ((WaterProductRealmRealmProxyInterface)object).realmGet$num(), false);
        return rowIndex;
    }

    /**
     * Same per-object steps as the single insert, with the table, pointer, column info and key
     * column looked up once for the whole batch. Objects already in the cache are skipped, so a
     * duplicate in the iterator is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.d(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long tableNativePtr = table.b();
        WaterProductRealmColumnInfo columnInfo = (WaterProductRealmColumnInfo) realm.g_3.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long pkColumnIndex = table.k();
        while (objects.hasNext()) {
            net.melsavo.company.modules.shop.model.WaterProductRealm object = (net.melsavo.company.modules.shop.model.WaterProductRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a().n().equals(realm.n())) {
                    // A proxy already in this realm is recorded with its row index and not written
                    // again.
                    cache.put(object, ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().b().c());
                    continue;
                }
                String primaryKeyValue = ((WaterProductRealmRealmProxyInterface) object).realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                } else {
                    Table.b((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.numIndex, rowIndex, ((WaterProductRealmRealmProxyInterface)object).realmGet$num(), false);
            }
        }
    }

    /**
     * Like insert, but a row found by id is reused without the extra Table.b call, and its 'num'
     * is overwritten with the object's value.
     */
    public static long insertOrUpdate(Realm realm, net.melsavo.company.modules.shop.model.WaterProductRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a().n().equals(realm.n())) {
            return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().b().c();
        }
        Table table = realm.d(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long tableNativePtr = table.b();
        WaterProductRealmColumnInfo columnInfo = (WaterProductRealmColumnInfo) realm.g_3.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long pkColumnIndex = table.k();
        String primaryKeyValue = ((WaterProductRealmRealmProxyInterface) object).realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.numIndex, rowIndex, ((WaterProductRealmRealmProxyInterface)object).realmGet$num(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: it shares the table lookups across the batch, and skips
     * already cached objects and proxies already in this realm.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.d(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long tableNativePtr = table.b();
        WaterProductRealmColumnInfo columnInfo = (WaterProductRealmColumnInfo) realm.g_3.a(net.melsavo.company.modules.shop.model.WaterProductRealm.class);
        long pkColumnIndex = table.k();
        while (objects.hasNext()) {
            net.melsavo.company.modules.shop.model.WaterProductRealm object = (net.melsavo.company.modules.shop.model.WaterProductRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().a().n().equals(realm.n())) {
                    cache.put(object, ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().b().c());
                    continue;
                }
                String primaryKeyValue = ((WaterProductRealmRealmProxyInterface) object).realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.numIndex, rowIndex, ((WaterProductRealmRealmProxyInterface)object).realmGet$num(), false);
            }
        }
    }

    /**
     * Copies the object into a new unmanaged instance. It returns null when the object is null or
     * currentDepth is past maxDepth. The cache records each copy with the depth at which it was
     * made.
     */
    public static net.melsavo.company.modules.shop.model.WaterProductRealm createDetachedCopy(net.melsavo.company.modules.shop.model.WaterProductRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        net.melsavo.company.modules.shop.model.WaterProductRealm unmanagedObject;
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Seen before at the same or a smaller depth, so the earlier copy is returned as
                // it is.
                return (net.melsavo.company.modules.shop.model.WaterProductRealm) cachedObject.b;
            } else {
                unmanagedObject = (net.melsavo.company.modules.shop.model.WaterProductRealm) cachedObject.b;
                // Example: cached at depth 2 and now reached at depth 1, so the recorded depth
                // becomes 1 and the fields below are copied again into the same instance.
                cachedObject.a = currentDepth; // Update the cached depth.
            }
        } else {
            unmanagedObject = new net.melsavo.company.modules.shop.model.WaterProductRealm();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((WaterProductRealmRealmProxyInterface) unmanagedObject).realmSet$id(((WaterProductRealmRealmProxyInterface) realmObject).realmGet$id());
        ((WaterProductRealmRealmProxyInterface) unmanagedObject).realmSet$num(((WaterProductRealmRealmProxyInterface) realmObject).realmGet$num());
        return unmanagedObject;
    }

    /**
     * Only 'num' is copied, because the target was found by 'id' and so already holds the same
     * key.
     */
    static net.melsavo.company.modules.shop.model.WaterProductRealm update(Realm realm, net.melsavo.company.modules.shop.model.WaterProductRealm realmObject, net.melsavo.company.modules.shop.model.WaterProductRealm newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        ((WaterProductRealmRealmProxyInterface) realmObject).realmSet$num(((WaterProductRealmRealmProxyInterface) newObject).realmGet$num());
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy that is no longer valid prints "Invalid object" instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WaterProductRealm = [");
        stringBuilder.append("{id:");
        // Example output: WaterProductRealm = [{id:abc},{num:5}], with the word null printed for a
        // null id.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{num:");
        stringBuilder.append(realmGet$num());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm's n(), the table name and the row index, the same three values equals
     * compares, so equal proxies get equal hashes. The 64-bit row index is folded into an int by
     * XOR-ing its high half into its low half.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().n();
        String tableName = proxyState.b().b().p();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the realm's n() value, the table name and the row
     * index, which means they point at the same stored row whatever their field values. Instances
     * of any other class, plain unmanaged models included, are never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WaterProductRealmRealmProxy aWaterProductRealm = (WaterProductRealmRealmProxy)o;

        String path = proxyState.a().n();
        String otherPath = aWaterProductRealm.proxyState.a().n();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().p();
        String otherTableName = aWaterProductRealm.proxyState.b().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.b().c() != aWaterProductRealm.proxyState.b().c()) return false;

        return true;
    }

    /**
     * Holds the resolved column positions for 'id' and 'num'. They are looked up by name in the
     * constructor, so they stay correct with extra columns or with another column order.
     */
    static final class WaterProductRealmColumnInfo extends ColumnInfo implements Cloneable {

        public long idIndex;
        public long numIndex;

        @Override
        public ColumnInfo b() {
            return copyColumnInfo();
        }

        @Override
        public final void a(ColumnInfo other) {
            final WaterProductRealmColumnInfo otherInfo = (WaterProductRealmColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.numIndex = otherInfo.numIndex;

            a(otherInfo.c());
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copyColumnInfo();
        }

        public final WaterProductRealmColumnInfo copyColumnInfo() {
            return (WaterProductRealmColumnInfo) super.b();
        }

        WaterProductRealmColumnInfo(String path, Table table) {
            // Sized for the two persisted fields; the map is handed to a(indicesMap) after both
            // indices are resolved.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.idIndex = a(path, table, "WaterProductRealm", "id");
            indicesMap.put("id", this.idIndex);

            this.numIndex = a(path, table, "WaterProductRealm", "num");
            indicesMap.put("num", this.numIndex);

            a(indicesMap);
        }
    }
}
