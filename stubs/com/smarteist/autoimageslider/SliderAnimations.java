// Stand-in for autoimageslider's SliderAnimations (not served by the registry): the page
// transition that the app picks; SIMPLETRANSFORMATION is the pager's plain slide.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
