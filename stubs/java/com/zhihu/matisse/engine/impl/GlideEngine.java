package com.zhihu.matisse.engine.impl;

/** Stand-in (see Matisse): the system picker shows its own thumbnails, so this loads nothing. */
public class GlideEngine {
}
