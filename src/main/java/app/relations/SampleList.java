/*
 * LinkedList whose lookup and removal methods accept only null or SpeedSample arguments; any other
 * type gives false or -1 without searching.
 */
package app.relations;

import java.util.LinkedList;

public final class SampleList extends LinkedList {
	@Override
	public final boolean contains(Object elem) {
		// Null passes this check and reaches the superclass search, which can match null elements.
		if (elem == null ? true : elem instanceof SpeedSample) {
			return super.contains((SpeedSample) elem);
		}
		return false;
	}

	@Override
	public final int indexOf(Object elem) {
		if (elem == null ? true : elem instanceof SpeedSample) {
			return super.indexOf((SpeedSample) elem);
		}
		return -1;
	}

	@Override
	public final int lastIndexOf(Object elem) {
		if (elem == null ? true : elem instanceof SpeedSample) {
			return super.lastIndexOf((SpeedSample) elem);
		}
		return -1;
	}

	@Override
	public final boolean remove(Object elem) {
		if (elem == null ? true : elem instanceof SpeedSample) {
			return super.remove((SpeedSample) elem);
		}
		return false;
	}
}
