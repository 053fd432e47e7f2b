/*
 * Parses a paged community-server answer with Gson: state, success and message are filled by
 * reflection, while the data object goes through PageFactory because of the @JsonAdapter on the
 * field. PageFactory reads that object as a tree and copies hasNextPage, totalRecords and
 * pageRecords into a new DataDTO, parsing the records as a list of the envelope's T. The page can
 * only be read; writing it back to JSON throws.
 */
package com.fenralia.app.quanzi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/** The envelope of a paged community-server answer. */
public class BaseDataListBean<T> {
    private int state;
    private boolean success;
    private String message;
    @JsonAdapter(PageFactory.class)
    private DataDTO data;

    public int getState() { return state; }

    public boolean isSuccess() { return success; }

    public String getMessage() { return message; }

    public DataDTO getData() { return data; }

    /** One page of records. */
    public class DataDTO {
        private boolean hasNextPage;
        private int totalRecords;
        private List<T> pageRecords;

        public boolean isHasNextPage() { return hasNextPage; }

        public int getTotalRecords() { return totalRecords; }

        public List<T> getPageRecords() { return pageRecords; }
    }

    /**
     * Reads a page with its records typed by the envelope's T: Gson resolves the field's owner type
     * (BaseDataListBean&lt;X&gt;) but not a type variable of an inner class, which would leave maps.
     */
    static final class PageFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <P> TypeAdapter<P> create(Gson gson, TypeToken<P> type) {
            // For BaseDataListBean<DongTaiBean> the field's type has the owner
            // BaseDataListBean<DongTaiBean>, so item is DongTaiBean; a raw read has no
            // parameterized owner, so item becomes Object and records come back as Gson's default
            // objects.
            Type owner = type.getType() instanceof ParameterizedType ? ((ParameterizedType) type.getType()).getOwnerType() : null;
            Type item = owner instanceof ParameterizedType ? ((ParameterizedType) owner).getActualTypeArguments()[0] : Object.class;
            TypeAdapter<List<?>> records = (TypeAdapter) gson.getAdapter(TypeToken.getParameterized(List.class, item));
            return new TypeAdapter<P>() {
                @Override
                public void write(JsonWriter out, P value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public P read(JsonReader in) throws IOException {
                    // A JSON null, array or primitive under data yields a null page.
                    JsonElement e = gson.getAdapter(JsonElement.class).read(in);
                    if (e == null || !e.isJsonObject()) return null;
                    JsonObject o = e.getAsJsonObject();
                    // DataDTO is an inner class, so building one needs an enclosing envelope; a
                    // throwaway raw one serves.
                    BaseDataListBean.DataDTO page = new BaseDataListBean().new DataDTO();
                    // Absent keys keep the defaults: false, 0 and a null pageRecords.
                    if (o.has("hasNextPage")) page.hasNextPage = o.get("hasNextPage").getAsBoolean();
                    if (o.has("totalRecords")) page.totalRecords = o.get("totalRecords").getAsInt();
                    if (o.has("pageRecords")) page.pageRecords = records.fromJsonTree(o.get("pageRecords"));
                    return (P) page;
                }
            };
        }
    }
}
