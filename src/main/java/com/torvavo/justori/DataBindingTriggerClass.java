package com.torvavo.justori;

import androidx.databinding.BindingBuildInfo;

/**
 * Empty class that triggers generation of the data binding classes.
 */

@BindingBuildInfo
public class DataBindingTriggerClass {
}
