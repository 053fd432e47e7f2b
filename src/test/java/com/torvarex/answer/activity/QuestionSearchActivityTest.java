/*
 * Checks that QuestionSearchActivity lists each found question once, page after page, when the
 * same search is submitted twice before any answer arrives. The route serves two titles for page
 * 1, one for page 2 and an empty list for any later page. The input is taken as the first child of
 * the activity's content and the list as the second. titles reads the adapter's items in order.
 */
package com.torvarex.answer.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The question search lists the questions the server finds for the word, page after page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSearchActivityTest {

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theSameWordSubmittedTwiceListsItsQuestionsOnce() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // Points the app's requests at the local server; the trailing slash joins the base to
        // routes written without a leading slash.
        DataInvokeUtil.ServerURL = StubServer.base() + "/";
        // page 1 finds two questions, page 2 one more, then none
        StubServer.route("api/answer/searchQuestion", r -> {
            List<Object> meta = new ArrayList<>();
            // page defaults to 1 when the request has no page parameter, so such a request gets
            // page 1's two titles.
            int page = r.intParam("page", 1);
            if (page == 1) meta.add(Map.of("id", 1, "title", "问题一"));
            if (page == 1) meta.add(Map.of("id", 2, "title", "问题二"));
            if (page == 2) meta.add(Map.of("id", 3, "title", "问题三"));
            return StubServer.ok(Map.of("meta", meta));
        });
        QuestionSearchActivity a = DetailStart.open(Robolectric.buildActivity(QuestionSearchActivity.class));
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) root.getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        input.setText("交通");
        // submitted again before the first search has its answer
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for 问题三 lets page 2 arrive. If the first search were listed twice, 问题一 and 问题二
        // would appear twice and the exact list comparison would fail.
        DetailStart.until(() -> titles(list).contains("问题三"));
        assertEquals(List.of("问题一", "问题二", "问题三"), titles(list));
    }

    private static List<Object> titles(ListView list) {
        List<Object> out = new ArrayList<>();
        // The items are compared with title strings, so the adapter's items must be the titles
        // themselves.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getItem(i));
        return out;
    }
}
