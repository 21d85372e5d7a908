// Stand-in for smartown's TableLayout: a plain row of columns, each a stack of text cells from its TableAdapter.
package win.smartown.android.library.tableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TableLayout extends LinearLayout {

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the adapter's columns side by side; every cell has the same height, so rows line up. */
    public void setAdapter(TableAdapter adapter) {
        removeAllViews();
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        int padding = cellHeight / 4;
        for (int c = 0; c < adapter.getColumnCount(); c++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            for (String text : adapter.getColumnContent(c)) {
                TextView cell = new TextView(getContext());
                cell.setText(text);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(padding, 0, padding, 0);
                column.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
