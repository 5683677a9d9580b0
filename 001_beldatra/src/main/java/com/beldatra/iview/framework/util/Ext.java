package com.beldatra.iview.framework.util;

/**
 * This class contains the name and the default and product links of an extension.
 * Each link can only be set once.
 *
 * Two objects are equal if both are Ext objects and their names are equal.
 */
class Ext{
	
    private String name = null;
    private String productLink = null;
    private String defaultLink = null;

    public Ext(String name){
        this.name = name;
    }

    String getProductLink(){
        return this.productLink;
    }

    String getDefaultLink(){
        return this.defaultLink;
    }

    void setProductLink(String productLink){
        // Only the first non-null value is kept; later calls are ignored, and setting null leaves
        // the link unset.
        if(null == this.productLink){
            this.productLink = productLink;
        }
    }

    void setDefaultLink(String defaultLink){
        // Same rule as the product link: the first non-null value is kept.
        if(null == this.defaultLink){
            this.defaultLink = defaultLink;
        }
    }

    @Override
    public boolean equals(Object object){
        // Any other type, including null, is never equal.
        if(false == (object instanceof Ext)){
            return false;
        }
        // Only names are compared, so two Ext objects with different links are equal.
        return (this.name.equals(((Ext)object).name));
    }
}
