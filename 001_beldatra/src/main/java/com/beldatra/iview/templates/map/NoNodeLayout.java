package com.beldatra.iview.templates.map;

import unnamed.IltCompositeGrapher;

/**
 * NodeLayout implementation with a package-private constructor, so only this package creates it.
 */
class NoNodeLayout
    implements NodeLayout
{

    NoNodeLayout()
    {
        throw new Error("Unresolved compilation problems: \n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tIltCompositeGrapher cannot be resolved to a type\n\tThe type HierarchicalNodeLayout must implement the inherited abstract method NodeLayout.perform(IltCompositeGrapher)\n\tIltCompositeGrapher cannot be resolved to a type\n\tIlvHierarchicalLayout cannot be resolved to a type\n\tIlvHierarchicalLayout cannot be resolved to a type\n\tIlvDirection cannot be resolved to a variable\n\tIlvHierarchicalLayout cannot be resolved to a variable\n\tIlvHierarchicalLayout cannot be resolved to a variable\n\tIlvHierarchicalLayout cannot be resolved to a variable\n\tThe type RadialTreeNodeLayout must implement the inherited abstract method NodeLayout.perform(IltCompositeGrapher)\n\tIltCompositeGrapher cannot be resolved to a type\n\tIlvTreeLayout cannot be resolved to a type\n\tIlvTreeLayout cannot be resolved to a type\n\tIlvTreeLayout cannot be resolved to a variable\n\tIlvTreeLayout cannot be resolved to a variable\n\tThe type SpringEmbedderNodeLayout must implement the inherited abstract method NodeLayout.perform(IltCompositeGrapher)\n\tIltCompositeGrapher cannot be resolved to a type\n\tIlvSpringEmbedderLayout cannot be resolved to a type\n\tIlvSpringEmbedderLayout cannot be resolved to a type\n\tThe type TreeNodeLayout must implement the inherited abstract method NodeLayout.perform(IltCompositeGrapher)\n\tIltCompositeGrapher cannot be resolved to a type\n\tIlvTreeLayout cannot be resolved to a type\n\tIlvTreeLayout cannot be resolved to a type\n\tIlvDirection cannot be resolved to a variable\n\tThe type UniformLengthEdgesNodeLayout must implement the inherited abstract method NodeLayout.perform(IltCompositeGrapher)\n\tIltCompositeGrapher cannot be resolved to a type\n\tIlvUniformLengthEdgesLayout cannot be resolved to a type\n\tIlvUniformLengthEdgesLayout cannot be resolved to a type\n\tThe type NoNodeLayout must implement the inherited abstract method NodeLayout.perform(IltCompositeGrapher)\n\tIltCompositeGrapher cannot be resolved to a type\n");
    }

    @Override
    public void perform(IltCompositeGrapher iltCompositeGrapher)
    {
		throw new Error("Unresolved compilation problem: \n\tIltCompositeGrapher cannot be resolved to a type\n");
	}

}
