/*
 * Output handler that counts every byte the filter process writes and stores the total in slot 0
 * of the array shared with FilteredContentReader.size.
 */
package norterex;

import java.io.InputStream;

class LengthCallback implements ProcessOutputHandler {

    final long[] length;
    final FilteredContentReader owner;

    LengthCallback(FilteredContentReader owner, long[] length) {
        this.owner = owner;
        this.length = length;
    }

    @Override
    public void done() {

    }

    @Override
    public void readStream(InputStream in) {
        length[0] = StreamUtil.countBytes(in);
    }

}
