/*
 * Feeds JSON strings straight into ResponseHelper.parseResponse and checks the TextResult it
 * returns. Items are read from data.content, with the rect string turned into an
 * android.graphics.Rect. Otherwise the result code and message come from the error fields, or from
 * fixed values for a null response.
 */
package com.zenrolin.identifys;

import android.graphics.Rect;

import app.translate.ResponseHelper;
import app.translate.TextResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules by which the translation module reads the service's answer. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    @Test
    public void rectIsXYWidthHeightAndNeedsFourParts() {
        // rect is read as "x y width height": "10 20 30 40" gives left 10, top 20, right 10+30=40,
        // bottom 20+40=60. A three-part rect still yields the item, but with no Rect.
        TextResult result = ResponseHelper.parseResponse("{\"data\":{\"content\":[{\"src\":\"s0\",\"dst\":\"t0\","
                + "\"rect\":\"10 20 30 40\",\"lineCount\":2},{\"src\":\"s1\",\"dst\":\"t1\",\"rect\":\"1 2 3\"},"
                + "{\"src\":\"s2\",\"dst\":\"t2\",\"rect\":\"x 5 y 6\"}]}}");
        assertEquals(0, result.getResultCode());
        for (int i = 0; i < 3; i++) {
            assertEquals("s" + i, result.getItems().get(i).getSource());
            assertEquals("t" + i, result.getItems().get(i).getTarget());
        }
        assertEquals(new Rect(10, 20, 40, 60), result.getItems().get(0).getRect());
        assertEquals(2, result.getItems().get(0).getLineCount());
        assertNull(result.getItems().get(1).getRect());
        // A part that is not a number counts as 0: "x 5 y 6" gives left 0, top 5, right 0+0=0,
        // bottom 5+6=11.
        assertEquals(new Rect(0, 5, 0, 11), result.getItems().get(2).getRect());
    }

    @Test
    public void eitherErrorFieldMarksAnErrorAndNoContentIsEmpty() {
        // errno with error_msg gives code 5, message "busy" and a null item list. A data object
        // with no content instead gives an empty list.
        TextResult errno = ResponseHelper.parseResponse("{\"errno\":5,\"error_msg\":\"busy\"}");
        assertEquals(5, errno.getResultCode());
        assertEquals("busy", errno.getErrorMsg());
        assertNull(errno.getItems());
        assertTrue(ResponseHelper.parseResponse("{\"data\":{}}").getItems().isEmpty());
        // A null response gets the fixed code and message checked below.
        TextResult empty = ResponseHelper.parseResponse(null);
        assertEquals(-1007, empty.getResultCode());
        assertEquals("Server response is empty", empty.getErrorMsg());
    }
}
