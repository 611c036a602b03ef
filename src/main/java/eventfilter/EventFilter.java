/*
 * Decides whether a parser event, given its data and type, passes.
 */
package eventfilter;

import com.itextpdf.kernel.pdf.canvas.parser.EventType;
import com.itextpdf.kernel.pdf.canvas.parser.data.c_2;

public interface EventFilter
{
    boolean accept(c_2 data, EventType type);
}
