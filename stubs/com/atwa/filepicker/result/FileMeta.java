// Stand-in for com.atwa.filepicker's FileMeta (not served by the registry): what the picker
// hands back for a picked file.
package com.atwa.filepicker.result;

import java.io.File;

public class FileMeta {

    private final String name;
    private final Integer sizeKb;
    private final File file;

    public FileMeta(String name, Integer sizeKb, File file) {
        this.name = name;
        this.sizeKb = sizeKb;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public Integer getSizeKb() {
        return sizeKb;
    }

    public File getFile() {
        return file;
    }
}
