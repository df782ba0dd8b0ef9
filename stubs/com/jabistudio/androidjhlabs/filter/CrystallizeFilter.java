// Stand-in for androidjhlabs' CrystallizeFilter, which Maven Central does not serve: crystal cells with the
// library defaults, worked out by com.jhlabs.image.CrystallizeFilter.
package com.jabistudio.androidjhlabs.filter;

public class CrystallizeFilter extends JhlabsImageFilter {

    public CrystallizeFilter() {
        super(new com.jhlabs.image.CrystallizeFilter());
    }
}
