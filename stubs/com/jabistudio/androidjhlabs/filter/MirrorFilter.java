// Stand-in for androidjhlabs' MirrorFilter, which Maven Central does not serve: a mirror reflection below the picture with the
// library defaults, worked out by com.jhlabs.image.MirrorFilter.
package com.jabistudio.androidjhlabs.filter;

public class MirrorFilter extends JhlabsImageFilter {

    public MirrorFilter() {
        super(new com.jhlabs.image.MirrorFilter());
    }
}
