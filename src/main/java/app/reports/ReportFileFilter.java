/*
 * Filters file names by delegating to one of two CrashlyticsReportPersistence checks: kind 0 uses
 * b and every other kind uses d, both given the directory and name unchanged.
 */
package app.reports;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file, String name) {
        return switch (this.kind) {
            case 0 -> CrashlyticsReportPersistence.b(file, name);
            default -> CrashlyticsReportPersistence.d(file, name);
        };
    }
}
