/*
 * Accepts only text-render events whose segment from the render data, start point to end point,
 * touches the given rectangle. A null rectangle accepts every text-render event, and other event
 * types are always rejected.
 */
package eventfilter;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.canvas.parser.EventType;
import com.itextpdf.kernel.pdf.canvas.parser.data.c_2;
import com.itextpdf.kernel.pdf.canvas.parser.data.f_2;

public class AreaEventFilter implements EventFilter
{
    private final Rectangle area;
    
    public AreaEventFilter(final Rectangle area) {
        this.area = area;
    }
    
    @Override
    public boolean accept(final c_2 data, final EventType type) {
        if (type.equals(EventType.RENDER_TEXT)) {
            // For RENDER_TEXT the data must be an f_2, or this cast throws ClassCastException.
            final f_2 renderInfo = (f_2) data;
            final com.itextpdf.kernel.geom.a_2 segment = renderInfo.k();
            final com.itextpdf.kernel.geom.c_2 start = segment.f();
            final com.itextpdf.kernel.geom.c_2 end = segment.d();
            final float startX = start.d(0);
            final float startY = start.d(1);
            final float endX = end.d(0);
            final float endY = end.d(1);
            final Rectangle area = this.area;
            return area == null || area.intersectsLine(startX, startY, endX, endY);
        }
        return false;
    }
}
