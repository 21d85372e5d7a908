// Stand-in for smartown's TableAdapter: gives a TableLayout its columns, each as the texts of its cells.
package win.smartown.android.library.tableLayout;

public interface TableAdapter {

    int getColumnCount();

    String[] getColumnContent(int position);
}
