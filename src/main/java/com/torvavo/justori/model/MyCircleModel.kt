package com.torvavo.justori.model

/** A circle of followers; the circle model is GetCircleModel. */
typealias MyCircleModel = GetCircleModel
