package com.fr.page;

/** The print and page settings of a sheet. */
public interface ReportSettingsProvider {
    PaperSettingProvider getPaperSetting();
}
