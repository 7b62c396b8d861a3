// Stand-in for the app's own web service: its in-memory store (tables of rows) and a small JSON writer.
package com.torvavo.justori.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Named tables of rows; each row gets a numeric string id when it is added. */
final class Store {
    private final Map<String, List<Row>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> ids = new LinkedHashMap<>();

    /** A record: keys to strings, lists or nested rows. */
    static final class Row extends LinkedHashMap<String, Object> {
        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        Row with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        String id() {
            return s("id");
        }
    }

    static Row row(Object... kv) {
        return new Row().with(kv);
    }

    List<Row> all(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    Row add(String table, Object... kv) {
        int n = ids.merge(table, 1, Integer::sum);
        Row r = row("id", String.valueOf(n)).with(kv);
        all(table).add(r);
        return r;
    }

    List<Row> where(String table, Predicate<Row> p) {
        List<Row> out = new ArrayList<>();
        for (Row r : all(table)) if (p.test(r)) out.add(r);
        return out;
    }

    Row find(String table, String key, String value) {
        if (value == null) return null;
        for (Row r : all(table)) if (value.equals(r.s(key))) return r;
        return null;
    }

    Row get(String table, String id) {
        return find(table, "id", id);
    }

    void remove(String table, Predicate<Row> p) {
        all(table).removeIf(p);
    }

    // ---- JSON writer: maps, collections, arrays, strings, numbers, booleans; null is written as "" ----

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (String.valueOf(e.getKey()).startsWith("_")) continue; // internal fields stay inside
                if (!first) b.append(',');
                first = false;
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object x : (Collection<?>) o) {
                if (!first) b.append(',');
                first = false;
                write(b, x);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            quote(b, o == null ? "" : String.valueOf(o));
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }
}
