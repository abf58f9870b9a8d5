package com.lordarex.moneris_payment

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensWithVersionAndLockIcon() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("v23-Connect", activity.findViewById<android.widget.TextView>(R.id.txtVersion).text.toString())
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.ivLock).drawable)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutPrinterQueue).visibility)
    }
}
