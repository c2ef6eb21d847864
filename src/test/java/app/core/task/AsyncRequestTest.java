/*
 * Checks that an AsyncRequest settles only once. The first complete wins, the later complete and
 * fail are ignored, and finally runs once. A success handler added after settling runs at once
 * with the first result, while a late failure handler does not run.
 */
package app.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AsyncRequestTest {

    @Test
    public void endsOnceAndLateCallbacksStillRun() {
        AsyncRequest<String> request = new AsyncRequest<>();
        List<String> seen = new ArrayList<>();
        request.onSuccess(r -> seen.add("success " + r.result));
        request.onFailure(r -> seen.add("failure"));
        request.onFinally(r -> seen.add("finally"));
        request.complete("a");
        request.complete("b");
        request.fail();
        request.onSuccess(r -> seen.add("late " + r.result));
        request.onFailure(r -> seen.add("late failure"));
        assertEquals(Arrays.asList("success a", "finally", "late a"), seen);
        assertFalse(request.isPending());
    }
}
