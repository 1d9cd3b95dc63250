/*
 * Reads and writes configuration key/value rows stored in the Config table.
 */
package com.valnolor.funtoosh.Database;

import java.util.List;

public interface ConfigDao {
    void insertConfigs(List<Config> configs);

    String getAdVisibility();

    String getAdNativeId();

    void clear();
}
