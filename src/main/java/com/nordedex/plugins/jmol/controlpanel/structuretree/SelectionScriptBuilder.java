/*
 * Turns the tree selection into a select script. Selected nodes from SelectedPathIterator are
 * grouped into runs of adjacent siblings, and each run becomes a parenthesised clause joined to
 * the others with " or ". A clause starts at the run's level and narrows by range, then chain,
 * then model, through a fall-through switch. With nothing selected the script is "select none".
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

/**
 * Builds a 3D structure selection script from the selection in the StructureTree. Atoms are
 * selected with atomno=serial number ranges with interleaved and clauses.
 */
class SelectionScriptBuilder {
    static String buildSelectionScript(StructureTree structureTree) {
        StringBuilder jmolSelectExpression = new StringBuilder();

        SelectedPathIterator iterator = new SelectedPathIterator(structureTree);
        StructureTreeNode startNode = null;
        while(iterator.hasNext()) {
            StructureTreeNode node = iterator.next();
            if(startNode == null) {
                startNode = node;
            }
            StructureTreeNode nextNode = iterator.peekNode();
            // A run continues only while the next node is this node's next sibling, shares the run
            // start's parent, and sits at a level that Level.Chain ranks higher than. For example,
            // residues 10, 11 and 12 of one chain form one clause, while selected chains or
            // non-adjacent nodes close the run.
            if(!isNewChainGroup(startNode, nextNode) || !isNextSibling(node, nextNode)) {
                // Build up the expression
                if (jmolSelectExpression.length() != 0) {
                    jmolSelectExpression.append(" or ");
                }

                jmolSelectExpression.append("(");
                SelectionClauseBuilder clauseBuilder = new SelectionClauseBuilder(jmolSelectExpression, startNode, node);
                clauseBuilder.appendClause();
                // Cleared so the next node opens a new run.
                startNode = null;
                jmolSelectExpression.append(")");
            }
        }
        if(jmolSelectExpression.length() == 0) {
            // Empty selection should select nothing.
            jmolSelectExpression.append("none");
        }
        return "select " + jmolSelectExpression.toString();
    }

    private static boolean isNextSibling(StructureTreeNode node, StructureTreeNode nextNode) {
        return node.getNextSibling() == nextNode;
    }

    private static boolean isNewChainGroup(StructureTreeNode startNode, StructureTreeNode nextNode) {
        // Both nodes must exist, so a null nextNode at the end of iteration always closes the run.
        return startNode != null && nextNode != null
                && Level.Chain.isHigherThan(nextNode.level) && startNode.getParent() == nextNode.getParent();
    }

    private static class SelectionClauseBuilder {
        private final StringBuilder out;
        private final StructureTreeNode start;
        private final StructureTreeNode end;

        SelectionClauseBuilder(StringBuilder out, StructureTreeNode start, StructureTreeNode end) {
            this.out = out;
            if (start.parentIsHetatm) {
                // Our algorithm would only allow a selection of every hetatm in the entire structure
                // if it wasn't for this special case
                this.start = (StructureTreeNode) start.getChildAt(0);
                // Both start and end must have children here, because their first and last child
                // become the clause bounds.
                this.end= (StructureTreeNode) end.getChildAt(end.getChildCount() - 1);
            } else {
                this.start = start;
                this.end = end;
            }
        }

        void appendClause() {
            switch (start.level) {
                case Atom:
                    appendAtomRange().appendAnd();
                case Residue:
                    appendResidueRange();
                    // Without a chain ancestor no " and " is added here, because the Chain case
                    // then writes nothing before its own " and ".
                    if (findChain() != null) {
                        appendAnd();
                    }
                case Chain:
                    appendChainWithin().appendAnd();
                case Model:
                    appendModel();
                    break;
                case All:
                    // An All run gets no model clause.
                    appendAll();
            }
        }

        private SelectionClauseBuilder appendAnd() {
            out.append(" and ");
            return this;
        }

        private SelectionClauseBuilder appendAll() {
            out.append("all");
            return this;
        }

        private SelectionClauseBuilder appendAtomRange() {
            appendRange(Level.Atom);
            return this;
        }

        private SelectionClauseBuilder appendResidueRange() {
            appendRange(Level.Residue);
            return this;
        }

        private SelectionClauseBuilder appendChainWithin() {
            StructureTreeNode chain= findChain();
            if(chain != null) {
                out.append("within(chain,:").append(chain.index).append(")");
            }
            return this;
        }

        private SelectionClauseBuilder appendModel() {
            out.append("*/").append(start.getModel());
            return this;
        }

        StructureTreeNode findChain() {
            return findAncestorAt(start, Level.Chain);
        }

        private void appendRange(Level level) {
            // Nothing is written when the run starts above the requested level.
            if(start.level.isHigherThan(level)) {
                return;
            }
            StructureTreeNode first = findAncestorAt(start, level);
            StructureTreeNode last = findAncestorAt(end, level);
            String keyword = keywordFor(level);
            // Indices are compared as strings: the same index gives "resno=5", and different ones
            // give "resno>=5 and resno<=9".
            if (first.index.equals(last.index)) {
                out.append(keyword).append("=").append(first.index);
            } else {
                out.append(keyword).append(">=").append(first.index);
                out.append(" and ").append(keyword).append("<=").append(last.index);
            }
        }

        private StructureTreeNode findAncestorAt(StructureTreeNode node, Level level) {
            if (node.level.isHigherThan(level)) {
                return null;
            }
            StructureTreeNode child = node;
            while (level.isHigherThan(child.level)) {
                child = (StructureTreeNode)child.getParent();
                if (child == null) {
                    return null;
                }
            }
            // Returns null when the walk passes over the level, e.g. asking for a Chain above a
            // residue attached directly to the root.
            return child.level == level ? child : null;
        }

        private static String keywordFor(Level level) {
            switch (level) {
                case Atom:
                    return "atomno";
                case Residue:
                    return "resno";
            }
            // Only Atom and Residue have range keywords, and appendRange is called with no other
            // level.
            throw new IllegalArgumentException("Not used with ranges");
        }
    }
}
