Hello ${name}<#list items as i>, ${i}</#list>!
