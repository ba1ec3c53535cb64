/*
 * Checks that DxfTools.dxfOut writes two points, one line between them and one text label as DXF
 * group-code and value pairs. They come in the order points, text, line, inside one section that
 * ends with EOF. Only codes 0, 1 and 10 to 21 are compared, so other codes the writer emits do not
 * affect the test.
 */
package com.galridor.utils.dxf;

import static org.junit.Assert.assertEquals;

import com.galridor.model.PointDTO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DxfToolsTest {

	@Test
	public void pointsLineAndLabelAsGroupCodePairs() {
		PointDTO p = new PointDTO(10.5, 20.25, 0, "p"), q = new PointDTO(-3, 4, 0, "q");
		String dxf = DxfTools.dxfOut(Arrays.asList(p, q), Collections.singletonList(Arrays.asList(p, q)), null, null,
				Collections.singletonList(new NhanThua(1, 2, "Lot 7")));
		// a DXF file is lines in pairs: group code, value
		String[] l = dxf.split("\r?\n");
		// An odd count would leave a group code without its value.
		assertEquals(0, l.length % 2);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < l.length; i += 2) {
			int code = Integer.parseInt(l[i].trim());
			// In DXF, 0 starts an entity or section, 1 holds text, 10/20 give a first point and
			// 11/21 a second. Values print as Java doubles, so -3 appears as -3.0.
			if (code == 0 || code == 1 || (code >= 10 && code <= 21))
				s.append(code).append('=').append(l[i + 1]).append(' ');
		}
		assertEquals("0=SECTION 0=Point 10=10.5 20=20.25 0=Point 10=-3.0 20=4.0 "
				+ "0=TEXT 10=1.0 20=2.0 1=Lot 7 11=9.0 21=2.0 "
				+ "0=LINE 10=10.5 20=20.25 11=-3.0 21=4.0 0=ENDSEC 0=EOF ", s.toString());
	}
}
