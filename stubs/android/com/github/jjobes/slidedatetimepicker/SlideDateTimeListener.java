// Replacement for SlideDateTimePicker's SlideDateTimeListener: receives the picked date and time.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);
}
