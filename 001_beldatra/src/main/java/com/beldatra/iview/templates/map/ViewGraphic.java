/*
 * Wraps a manager view as a graphic that adds itself as a task on that view when built and leaves
 * it through endTask, so the two calls come in pairs. Drawing first paints the optional painted
 * view's image, then outlines the stored box in blue unless the graphic is a background. The box
 * is kept untransformed and is mapped only on request.
 */
package com.beldatra.iview.templates.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.NoninvertibleTransformException;

import stubs.graphkit.IltPaintedView;
import stubs.graphkit.IlvGraphic;
import stubs.graphkit.IlvJScrollManagerView;
import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

class ViewGraphic extends IlvGraphic {
	private IlvManagerView _view;
	private IlvTransformer _transform;
	private IlvRect _bbox;
	private IlvGraphic _graphic;
	private boolean _background;
	private IltPaintedView _paintedView;

	ViewGraphic(IlvManagerView view) {
		_view = view;
		_transform = new IlvTransformer();
		_bbox = _view.boundingBox(_transform);
		_view.addTask(this);
	}

	/**
	 * A graphic for a painted view's image: the box is the image's, from the map origin. A
	 * background is drawn without the outline.
	 */
	ViewGraphic(IlvGraphic graphic, IlvJScrollManagerView view, boolean background, IltPaintedView paintedView) {
		this(view.getManagerView());
		_graphic = graphic;
		_background = background;
		_paintedView = paintedView;
		java.awt.Image image = paintedView.getIcon().getImage();
		// Image sizes of -1, which are returned while the image is still loading, are clamped to
		// zero so the box never has a negative size.
		_bbox = new IlvRect(0, 0, Math.max(0, image.getWidth(null)), Math.max(0, image.getHeight(null)));
	}

	public IlvGraphic copy() {
		return null;
	}

	public void draw(Graphics g, IlvTransformer t) {
		if (_paintedView != null) {
			_paintedView.draw(g, t);
		}
		if (_background) {
			return;
		}
		g.setColor(Color.blue);
		try {
			Point p1 = t.apply(_bbox.x, _bbox.y);
			Point p2 = t.apply(_bbox.x + _bbox.width, _bbox.y + _bbox.height);
			g.drawRect(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
		} catch (NoninvertibleTransformException ex) {
			// nothing is drawn when the transformer cannot be applied
		}
	}

	public IlvRect boundingBox(IlvTransformer t) {
		IlvRect bbox;
		if (t != null) {
			bbox = t.apply(_bbox);
		} else {
			// Without a transformer a fresh copy is returned, so callers cannot change the stored
			// box.
			bbox = new IlvRect(_bbox.x, _bbox.y, _bbox.width, _bbox.height);
		}
		return bbox;
	}

	public void applyTransform(IlvTransformer t) {
	}

	void endTask() {
		_view.endTask(this);
	}
}
